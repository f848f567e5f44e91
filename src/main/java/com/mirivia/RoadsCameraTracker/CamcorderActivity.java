/*
 * Runs a dashboard-style video recorder: it shows a camera preview, records clips one after
 * another into a recording folder, and overlays speed, coordinates, GPS state and elapsed
 * recording time. onCreate builds the views and folders and starts a 500 ms location timer;
 * onResume opens the camera and recorder, reloads preferences and restarts recording if the static
 * flag says it was on. record(), a preview tap and the max-duration listener all drive
 * startRecording and stopRecording, which hand the camera to the recorder and take it back. Before
 * each new clip is named, the oldest clips are deleted until the folder fits its size limit.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mirivia.lorroro.videorecorder.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class CamcorderActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private final static String TAG = "CamcorderActivity";

	private Button mBtnFile;

	private Button mBtnSetting;
	/**
	 * Folder limit in whole megabytes, read from "prefSizeFolder" and compared with getSizeFolder,
	 * which also returns whole megabytes.
	 */
	private int mPrefSizeFolder;
	private ToggleButton mTbtnRecord;

	private ImageView mImgGpsState;
	private TextView mTxtTime;
	private TextView mTxtSpeed;
	private TextView mTxtCoord;
	private TextView mTxtGpsState;
	private TextView mTxtSatellites;
	private SurfaceView mPreview;

	private SurfaceHolder mSurfaceHolder;

	private Camera mCamera;

	private VideoRecorder mRecorder;

	private LocationManager mLocManager;
	private Location mLocation;
	/**
	 * Runs timerRecTask every 500 ms on a background thread from onCreate until onDestroy cancels
	 * it.
	 */
	private Timer mTimerRec;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;

	private ReschedulableTimer mTimerTime;
	/**
	 * startTime, seconds and minutes are written on the timer thread and read by the UI runnable
	 * that formats them.
	 */
	private long startTime = 0;
	private int seconds = 0;
	private int minutes = 0;

	//Preference
	private int videoBitrate;
	private int videoFramerate;
	private int audioBitrate;
	private int audioSamplingrate;
	private int audioChannels;
	/**
	 * Read from "prefLenghtFile" (default "10") and passed to the recorder; reaching it fires
	 * MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which starts the next clip.
	 */
	private int videoMaxDuration;
	private int quality;
	private int encodeVideo;
	private int qualitySize;
	private int format;


	/**
	 * File extension chosen in loadPreference and appended by getOutputFile.
	 */
	private String nameFormat;

	/**
	 * Chosen in surfaceChanged from VideoSetting.sizeList by the stored "prefQualitySize_int"
	 * index, so it is unset until the surface has been sized.
	 */
	private Camera.Size videoQuality;

	/**
	 * Path returned by getOutputFile for the clip now recording; saveFile moves this path.
	 */
	String mCurrentFileName="";

	/**
	 * While true, onResume skips opening the camera and recorder and onPause skips releasing them;
	 * onResume sets it back to false.
	 */
	static boolean isExit = false;
	/**
	 * Static so it outlives a recreated activity; onResume restarts recording whenever it is true.
	 */
	public static boolean isRecordingOn = false;

	private static final int DIALOG_CAMERA_BUSY = 100;
	private static final int DIALOG_ABOUT = 101;

	/**
	 * Last speed text built on the timer thread, shown only when satellites are reported and GPS
	 * is enabled.
	 */
	private String speed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");

		setContentView(R.layout.camcorder_preview);

		File f;
		//Create the folder to be recorded
		f = new File(Constants.PATH_FILE);
		// Both folders must exist before getOutputFile and getSizeFolder list them, since
		// File.listFiles returns null for a missing directory.
		if (!f.isDirectory())
			f.mkdirs();
		//Create the folder to be stored
		f = new File(Constants.PATH_SAVE);
		if (!f.isDirectory())
			f.mkdirs();

		// Any message sent to this handler releases the recorder and the camera; onDestroy sends
		// one through this same static field.
		CamcorderApplication.handlerExit = handler;

		//init
		mBtnFile = (Button) findViewById(R.id.btnFile);
		mTxtTime = (TextView) findViewById(R.id.txtTime);
		mTxtSpeed = (TextView) findViewById(R.id.txtSpeed);
		mTxtCoord = (TextView) findViewById(R.id.txtCoord);
		mTbtnRecord = (ToggleButton) findViewById(R.id.btnRecord);
		mBtnSetting = (Button) findViewById(R.id.btnSetting);
		mTxtGpsState = (TextView) findViewById(R.id.txtGpsState);
		mImgGpsState = (ImageView) findViewById(R.id.imgGpsState);
		mTxtSatellites = (TextView) findViewById(R.id.txtSatellites);
		mPreview = (SurfaceView) findViewById(R.id.camcorder_preview);


		mBtnSetting.setOnClickListener(this);
		mBtnFile.setOnClickListener(this);
		mTbtnRecord.setOnClickListener(this);
		mPreview.setOnClickListener(this);
		
		mSurfaceHolder = mPreview.getHolder();
		mSurfaceHolder.addCallback(this);
		// Push-buffer surfaces are what older Android versions require for a camera preview; newer
		// ones set the type themselves.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Created once per activity; onResume opens it and onPause closes it.
		mRecorder = new VideoRecorder();

		((CamcorderApplication) getApplication()).setCoordView(mTxtCoord);
		((CamcorderApplication) getApplication()).setSatellites(mTxtSatellites);
		((CamcorderApplication) getApplication()).setGpsStateViews(mTxtGpsState, mImgGpsState);
		((CamcorderApplication) getApplication()).initLocation();

		
		// initLocation runs first so the application's location manager is ready before
		// timerRecTask queries it.
		mLocManager = ((CamcorderApplication) getApplication()).getLocManager();

		//scheduled timer, speed
		mTimerRec = new Timer();  
		// First run immediately, then every 500 ms.
		mTimerRec.schedule(timerRecTask, 0, 500);

		//to save the display should not lock on the recording
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		//timer recording time 
		mTimerTime = new ReschedulableTimer();

	}




	/**
	 * Restarts the elapsed-time display: each second the task derives minutes and seconds from the
	 * stored start time, e.g. 125,400 ms gives 125 s, then 2 min 5 s, shown as "2:05". The text is
	 * set through runOnUiThread because the task runs off the main thread.
	 */
	private void startTime()
	{
		startTime = System.currentTimeMillis();

		mTimerTime.schedule(new Runnable() {
			public void run() {
				long millis = System.currentTimeMillis() - startTime;
				seconds = (int) (millis / 1000);
				minutes   = seconds / 60;
				seconds     = seconds % 60;
				runOnUiThread(new Runnable() {
					public void run() {
						mTxtTime.setText(getString(R.string.TimeRecord)+" "+String.format("%d:%02d", minutes,seconds));
					}
				});
			}

		}, 0, 1000);
	}

	private void stopTime()
	{
		mTimerTime.stop();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		mTbtnRecord.setChecked(savedInstanceState.getBoolean("mTbtnRecord"));
		isRecordingOn = savedInstanceState.getBoolean("isRecordingOn");
		Log.d(TAG, "isRecordingOn: " + isRecordingOn);
		Log.d(TAG, "mTbtnRecord: " + mTbtnRecord.isChecked());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onSaveInstanceState");
		Log.d(TAG, "isRecordingOn: " + isRecordingOn);
		Log.d(TAG, "mTbtnRecord: " + mTbtnRecord.isChecked());
		savedInstanceState.putBoolean("isRecordingOn", isRecordingOn);
		savedInstanceState.putBoolean("mTbtnRecord", mTbtnRecord.isChecked());

		if (isRecordingOn) {
			stopRecording();
			isRecordingOn = true;
		}
		super.onSaveInstanceState(savedInstanceState);
	}
	

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		mWakeLock =  mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Roads Camera Tracker"); 
		mWakeLock.acquire();

		Log.e(TAG, "isExit: " + isExit);
		if (!isExit) {
			try {
				// If the camera is busy, mCamera stays null and the dialog is shown; the surface
				// callbacks and startRecording check for null.
				mCamera = Camera.open();
			}
			catch (Exception e) {
				showDialog(DIALOG_CAMERA_BUSY);
			}
			mRecorder.open();

			mRecorder.setOnErrorListener(errListener);
			mRecorder.setOnInfoListener(infoListener);
		}
		isExit = false;
		loadPreference();

		Log.v(TAG, "isRecordingOn: " + isRecordingOn);
		if (isRecordingOn) {
			// loadPreference has already set the recorder parameters; the toggle is checked and
			// recording starts 200 ms later on the main thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mTbtnRecord.setChecked(true);
					startRecording();
				}
			}, 200); 

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
		try{stopTime();} catch (Exception e) {}
		mTbtnRecord.setChecked(false);
		mWakeLock.release();
		if (!isExit) {
			mRecorder.close();
			if (mCamera != null) {
				// The preview callback is cleared before stopping and releasing so no frame
				// arrives for a released camera.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//restore the settings changes
		SharedPreferences settings = PreferenceManager
			.getDefaultSharedPreferences(this);
		int restoreSystemBackLightValue = settings.getInt("defaultBringhtness",
														  255);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		getWindow().setAttributes(layoutParams);
		android.provider.Settings.System.putInt(getContentResolver(),
												android.provider.Settings.System.SCREEN_BRIGHTNESS,
												restoreSystemBackLightValue);
		//return standart volume
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		systemVolume = settings.getInt("defaultStreamVolume", systemVolume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolume, 0);

		// Both static flags are cleared so a fresh launch starts idle and opens the camera.
		isRecordingOn=false;
		isExit=false;
		CamcorderApplication.handlerExit.sendEmptyMessage(0);
		Log.v(TAG, "onDestroy");
		try{
			timerRecTask.cancel();
			mTimerRec.cancel();
			mTimerRec=null;
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The D-pad centre key toggles recording and is still passed on to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				record();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Log.v(TAG, "onClick");
		if (v.getId() == R.id.btnRecord) {
			record();
		} else if (v.getId() == R.id.camcorder_preview) {
			// A tap on the preview while recording moves the current clip to the save folder and
			// starts a new clip; when idle it does nothing.
			if (isRecordingOn) {
				saveFile();
				stopRecording();
				startRecording();
			}

		} else if (v.getId() == R.id.btnFile) {
			Intent vIntent = new Intent(CamcorderActivity.this,
										FileListActivity.class);
			startActivity(vIntent);
		} else if (v.getId() == R.id.btnSetting) {
			startActivity(new Intent(CamcorderActivity.this,
									 SettingActivity.class));
		}

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Log.v(TAG, "onCreateDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
			case DIALOG_CAMERA_BUSY:
				builder.setTitle(R.string.registrator)
					.setCancelable(true)
					.setMessage(R.string.cameraBusy);
				builder.setPositiveButton(android.R.string.ok,
										  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}
				);
				break;
			case DIALOG_ABOUT:
				builder.setTitle(R.string.about)
					.setCancelable(true)
					.setMessage(R.string.about_info);
				builder.setPositiveButton(android.R.string.ok,
										  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}
				);
				
		}
		AlertDialog dialog = builder.create();
		return dialog;
	}

	private void record() {
		Log.v(TAG, "record");
		Log.d(TAG, "isRecordingOn: " + isRecordingOn);
		// Recording starts only on writable mounted external storage, otherwise a toast reports
		// that no card was found.
		if (isRecordingOn) {
			stopRecording();
		} else {
			String state = android.os.Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(state)
				&& !(android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
				startRecording();
			} else {
				Toast.makeText(this, R.string.sd_cart_not_found,
							   Toast.LENGTH_SHORT).show();
			}

		}
		// The toggle is set from the flag, not from the click, so a start that fails leaves it
		// unchecked.
		mTbtnRecord.setChecked(isRecordingOn);
		
	}

	private void startRecording() {
		Log.v(TAG, "startRecording");
		// Without a camera (busy or missing at resume) nothing is recorded, and the dialog says why.
		if (mCamera == null) {
			isRecordingOn = false;
			mTbtnRecord.setChecked(false);
			showDialog(DIALOG_CAMERA_BUSY);
			return;
		}
		// The elapsed-time display starts before the recorder does.
		startTime();
		// The Camera API requires the preview stopped and the camera unlocked before MediaRecorder
		// can use it; stopRecording reverses this with reconnect.
		mCamera.stopPreview();
		mCamera.unlock();
		mRecorder.setCamera(mCamera);
		mRecorder.setRecorderParams(videoBitrate, audioBitrate,
									audioSamplingrate, audioChannels,
									videoFramerate, videoQuality, videoMaxDuration,
									quality, qualitySize, encodeVideo, format);

		mRecorder.setPreview(mSurfaceHolder.getSurface());
		// getOutputFile also deletes the oldest clips while the folder is over its size limit.
		mCurrentFileName = getOutputFile();
		if (mRecorder.start(String.format(mCurrentFileName, System.currentTimeMillis()))) {
			Toast.makeText(this, R.string.start_record,
						   Toast.LENGTH_SHORT).show();
			isRecordingOn = true;
		} else {
			// On failure the partial file is removed and the activity finishes, then relaunches
			// with the same intent 100 ms later, with a toast asking for different camera
			// settings.
			stopRecording();
			Toast.makeText(this, R.string.error_record,
						   Toast.LENGTH_LONG).show();
			if (new File(mRecorder.getFileName()).isFile()) {
				new File(mRecorder.getFileName()).delete();
			}
			finish();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(CamcorderActivity.this, R.string.changeSettingCamera, Toast.LENGTH_LONG).show();
					startActivity(getIntent());
				}
			}, 100); 

		}
	}

	private void stopRecording() {
		Log.v(TAG, "stopRecording");
		stopTime();
		Toast.makeText(this, R.string.stop_record, Toast.LENGTH_SHORT).show();
		// The time display is reset here because stopTime only halts the updates.
		mTxtTime.setText(getString(R.string.TimeRecord)+" 0:00");
		isRecordingOn = false;
		try {
			mRecorder.stop();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}



		try {
			// Takes the camera back from the recorder so the preview can resume. If this fails,
			// the preview stays off and only a log entry is written. A camera already released
			// by onPause has nothing to take back.
			if (mCamera != null) {
				mCamera.reconnect();
				mCamera.startPreview();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		Log.v(TAG, "surfaceChanged");
		if (mCamera == null)
			return;

		List<Camera.Size> tmpList = mCamera.getParameters().getSupportedPreviewSizes();
		List<Camera.Size> sizeList = new Vector<Camera.Size>();
		Double aspectRatio = Double
			.valueOf(getWindowManager().getDefaultDisplay()
			.getHeight())
			/ getWindowManager().getDefaultDisplay().getWidth();
		Double tmpRatio;
		for (int i = 0; i < tmpList.size(); i++) {
			tmpRatio = Double.valueOf(tmpList.get(i).height)
				/ tmpList.get(i).width;
			if (Math.abs(aspectRatio - tmpRatio) < 0.15) {
				sizeList.add(tmpList.get(i));
			}
		}

		VideoSetting.setSize(tmpList);
		SharedPreferences settings = PreferenceManager
			.getDefaultSharedPreferences(this);
		videoQuality = VideoSetting.sizeList.get(settings.getInt(
			"prefQualitySize_int", 0));

		mCamera.startPreview();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the preview and resizes the view to the camera's aspect ratio: the height stays
		// the surface height and the width is height divided by previewHeight/previewWidth. For a
		// 640x480 preview the ratio is 0.75, so a 480-pixel-high surface gets a width of 640.
		Log.v(TAG, "surfaceCreated");
		if (mCamera == null)
			return;
		//init Camera
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
		}
		catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		//Preview size
		Camera.Size previewSize = mCamera.getParameters().getPreviewSize();

		int surfaceWidth = mPreview.getWidth();
		int surfaceHeight = mPreview.getHeight();

		//Preview aspect ratio
		float aspect = (float)previewSize.height / previewSize.width;
		ViewGroup.LayoutParams lp = mPreview.getLayoutParams();
		int orientation = 0;
		mCamera.setDisplayOrientation(orientation);

		lp.height = surfaceHeight;
		lp.width  = (int) ((surfaceHeight) / aspect);

		mPreview.setLayoutParams(lp);
		mCamera.startPreview();

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Receives every preview frame because surfaceCreated registers this activity as the callback;
	 * the frames are not used.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
	}

	TimerTask timerRecTask = new TimerTask() {

		@Override
		public boolean cancel() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
			return super.cancel();
		}

		@Override
		public void run() {
			// Tries the enabled providers from the last to the first and keeps the first non-null
			// last known location.
			mLocation = null;
			List<String> providers = mLocManager.getProviders(true);

			for (int i = providers.size() - 1; i >= 0; i--) {
				mLocation = mLocManager.getLastKnownLocation(providers.get(i));
				if (mLocation != null)
					break;
			}
			
			// getSpeed is in metres per second, and dividing by 1000 then multiplying by 3600
			// gives km/h. For example, 13.9 m/s becomes 50.04, which truncates to 50. speed
			// changes only when its text differs from what is shown; a stop shows 0.
			if (mLocation != null && mLocation.hasSpeed() && (!(((int)(mLocation.getSpeed()/1000*3600))
															   + " " + getString(R.string.kmh)).equals(mTxtSpeed.getText().toString()))
				&& mLocation.getSpeed() >= 0)
			{					
				speed= ((int)(mLocation.getSpeed()/1000*3600))
					+ " " + getString(R.string.kmh);


			}

			runOnUiThread(new Runnable() {

				// The satellites text must parse as an integer; speed is shown only with at least
				// one satellite and GPS enabled, otherwise "0 km/h".
				@Override
				public void run() {

					
					if ( Integer.valueOf(mTxtSatellites.getText().toString()).intValue()>0 && mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						mTxtSpeed.setText(speed);
					} else {
						mTxtSpeed.setText("0" + " " + getString(R.string.kmh));
					}

				}
			});


		}

	};


	private void saveFile() {
		Log.v(TAG, "saveFile");
		// The clip keeps its file name in the save folder.
		File in = new File(mCurrentFileName);

		// If the move fails, the clip stays in the recording folder.
		if (in.renameTo(new File(Constants.PATH_SAVE + "/" + in.getName()))) {

			Toast.makeText(this, R.string.file_moved, Toast.LENGTH_SHORT).show();

			in.delete();
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mRecorder.close();

			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}

		}
	};

	MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			switch (what) {

				case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
					Log.v(TAG, "MEDIA_RECORDER_INFO_UNKNOWN");
					break;
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
					Log.v(TAG, "MEDIA_RECORDER_INFO_MAX_DURATION_REACHED");
					stopRecording();
					startRecording();
					break;
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
					Log.v(TAG, "MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED");
					break;
			}
		}
	};

	MediaRecorder.OnErrorListener errListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
		}
	};

	/**
	 * Pairs sort newest first, so walking from the last index deletes the oldest files until the
	 * folder fits, re-measuring after each delete. With a 50 MB limit and 10 MB clips in a 62 MB
	 * folder, two deletions bring it to 42 MB and stop. The name is "Video-" plus the date pattern
	 * from "prefDataFormat_format", with every ":" turned into "_", plus the extension.
	 */
	public String getOutputFile() {
		Log.v(TAG, "setOutputFile");
		String filename = Constants.PATH_FILE + "/" + "Video"
			+ nameFormat;

		Pair pairs[];
		File dir = new File(Constants.PATH_FILE);
		File[] files = dir.listFiles();

		pairs = new Pair[files.length];
		for (int i = 0; i < files.length; i++) {
			pairs[i] = new Pair(files[i]);
		}
		Arrays.sort(pairs);

		//delete the oldest videos while the folder is over the size limit
		for (int i = files.length - 1; getSizeFolder() > mPrefSizeFolder && i>=0; i--) {
			Log.i(TAG, "delete last video");
			Log.d(TAG, "delete: " + pairs[i].f.getName());
			Log.d(TAG, "deleteing: " + pairs[i].f.delete());

		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SimpleDateFormat date_timeFormat = new SimpleDateFormat(
			settings.getString("prefDataFormat_format", "dd.MM.yy HH:mm:ss"));
		filename = Constants.PATH_FILE + "/" + "Video" + "-"
			+ date_timeFormat.format(new Date(System.currentTimeMillis()));
		filename = filename.replaceAll(":", "_");
		filename = filename + nameFormat;
		Log.i(TAG, filename);
		return filename;
	}

	/**
	 * Sums the lengths of the recording folder's files and truncates to whole megabytes, e.g.
	 * 52,428,799 bytes gives 49, so the folder can exceed the limit by less than one megabyte
	 * before trimming starts. An empty folder gives 0.
	 */
	private int getSizeFolder()
	{
		Log.v(TAG, "getSizeFilder");
		long allFileSize = 0;
		int current_size = 0;

		File dir = new File(Constants.PATH_FILE);

		for (File f: dir.listFiles())
			allFileSize += f.length();



		if (allFileSize > 0)
		{

			Log.d(TAG, "folder length: " + allFileSize / 1024 + "kb");
			Log.d(TAG, "folder length: " + allFileSize/1024/1024 + "mb");
			Log.d(TAG, "---");
			current_size = (int)(allFileSize/1024/1024);
			Log.d(TAG, "curr size: " + current_size);
			Log.d(TAG, "max size folder: " + mPrefSizeFolder);
		}
		return current_size;

	}

	/**
	 * setVariable resets the fixed defaults first and preferences override them. Quality 0 gives
	 * ".mp4" and 1 gives ".3gp"; any other value takes the extension from "prefFormatFile_int" and
	 * is the only case that reads the encoder and size preferences. The brightness percentage
	 * (default 50) becomes 0.5. Non-numeric strings for length or folder size throw.
	 */
	private void loadPreference() {
		Log.d(TAG, "loadPreference");
		setVariable();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		videoMaxDuration = Integer.valueOf(settings.getString("prefLenghtFile", "10"));
		Log.d(TAG, "videoMaxDuration: " + videoMaxDuration);

		mPrefSizeFolder = Integer.parseInt(settings.getString("prefSizeFolder", "50"));


		quality = settings.getInt("prefQuality_int", 0);
		format = settings.getInt("prefFormatFile_int", 0);

		if (quality == 0) {
			nameFormat = ".mp4";
		} else if (quality == 1) {
			nameFormat = ".3gp";
		} else {
			nameFormat = (settings.getInt("prefFormatFile_int", 1) == 1 ? ".mp4"
						  : ".3gp");
			encodeVideo = settings.getInt("prefEncodeVideo_int", 1);
			qualitySize = settings.getInt("prefQualitySize_int", 0);
		}


		boolean isCoordShowOn = settings.getBoolean("prefCoord_On", false);
		boolean isSpeedShowOn = settings.getBoolean("prefSpeed_On", true);
		boolean isTimeShowOn = settings.getBoolean("prefTime_On", true);

		Log.d(TAG, "isSpeedShowOn: " + isSpeedShowOn);
		Log.d(TAG, "isCoordShowOn: " + isCoordShowOn);

		mTxtCoord.setVisibility((isCoordShowOn ? TextView.VISIBLE
								 : TextView.INVISIBLE));
		mTxtSpeed.setVisibility((isSpeedShowOn ? TextView.VISIBLE
								 : TextView.INVISIBLE));
		mTxtTime.setVisibility((isTimeShowOn ? TextView.VISIBLE
								: TextView.INVISIBLE));

		float BackLightValue = (float) (settings.getInt("prefBringhtness",
														50)) / 100;

		setSystemSetting(settings, BackLightValue);

	}

	/**
	 * Fixed encoder values applied on every resume; encodeVideo and qualitySize stay 0 unless
	 * loadPreference overrides them.
	 */
	private void setVariable() {
		videoBitrate = 100000;
		videoFramerate = 15;
		audioBitrate = 8000;
		audioSamplingrate = 8000;
		audioChannels = 1;
		encodeVideo = 0;
		qualitySize = 0;

	}

	/**
	 * The window takes brightness as 0 to 1, the system setting as 0 to 255: 0.5 becomes 127
	 * because the cast truncates 127.5.
	 */
	private void setSystemSetting(SharedPreferences settings,
								  float BackLightValue) {

		WindowManager.LayoutParams layoutParams = getWindow()
			.getAttributes();
		layoutParams.screenBrightness = BackLightValue;
		getWindow().setAttributes(layoutParams);
		int SysBackLightValue = (int) (BackLightValue * 255);
		Log.d(TAG, "SysBackLightValue: " + String.valueOf(SysBackLightValue));
		android.provider.Settings.System.putInt(getContentResolver(),
												android.provider.Settings.System.SCREEN_BRIGHTNESS,
												SysBackLightValue);
	}

	/**
	 * Pairs a file with its modification time; compareTo is reversed so Arrays.sort puts the
	 * newest first, e.g. t=200 against u=100 returns -1.
	 */
	class Pair implements Comparable {
		public long t;
		public File f;

		public Pair(File file) {
			f = file;
			t = file.lastModified();
		}

		public int compareTo(Object o) {
			long u = ((Pair) o).t;
			return t < u ? 1 : t == u ? 0 : -1;
		}
	}

}
