/*
 * Preference screen for GPS, screen brightness and capture volume. The GPS entry opens the system
 * location settings, and the other two entries open a managed dialog holding a seek bar.
 * Brightness slides change only this window live, are saved to preferences on release, and are
 * written to the system brightness setting only when OK is pressed. Volume slides set the music
 * stream volume live and save the position on release. Both dialogs reuse one layout and differ
 * only in listeners, range and title.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirivia.lorroro.videorecorder.R;

public class CommonSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String	TAG						= "CommonSetting";
	private static final int	DIALOG_BRINGHTNESS		= 101;
	private static final int	DIALOG_VOLUME			= 102;

	SharedPreferences			settings;

	private Preference			prefPowerGps;
	private Preference			prefBright;
	private Preference			prefVolumeCamera;

	/**
	 * Last brightness chosen on the seek bar, as a fraction from 0 to 1; shared between the slider
	 * listener and the OK button.
	 */
	private float				BackLightValue			= 0.5f;													// will be between 0 and 1

	private AudioManager		audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");

		// Load the PREFERENCES from the XML file
		addPreferencesFromResource(R.xml.pref_common);

		settings = PreferenceManager.getDefaultSharedPreferences(this);

		prefPowerGps = getPreferenceScreen().findPreference("prefPowerGps");
		prefBright = getPreferenceScreen().findPreference("prefBright");
		prefVolumeCamera = getPreferenceScreen().findPreference("prefVolumeCamera");

		// Volume
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Returning false leaves the click unhandled, so the default preference handling still
		// runs.
		prefPowerGps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Go to GPS settings
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
				return false;
			}

		});

		prefBright.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				showDialog(DIALOG_BRINGHTNESS);
				return false;
			}

		});

		prefVolumeCamera.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				showDialog(DIALOG_VOLUME);
				return false;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		update();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.v(TAG, "onSharedPreferenceChanged: " + key);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.v(TAG, "onCreateDialog");

		// Managed dialogs are created once per id and reused by later showDialog calls, so the
		// setup below runs only on the first display.
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		final SeekBar sb = (SeekBar) dialog.findViewById(R.id.seekBar1);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		final TextView txtVal = (TextView) dialog.findViewById(R.id.txtValue);

		switch (id) {
		case DIALOG_BRINGHTNESS: {

			dialog.setTitle("Яркость экрана:");

			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("prefBringhtness", seekBar.getProgress());
					editor.commit();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Progress from 0 to 100 maps to a window brightness fraction, so progress 50
					// gives 0.5; this affects only this activity's window.
					BackLightValue = progress / 100f;
					txtVal.setText(String.valueOf(BackLightValue));
					android.view.WindowManager.LayoutParams layoutpars =
							getWindow().getAttributes();
					layoutpars.screenBrightness = BackLightValue;
					getWindow().setAttributes(layoutpars);
				}
			});

			btnOk.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// get system bringhtness
					int SysBackLightValue = (int) (BackLightValue * 255);
					Log.d(TAG, String.valueOf(SysBackLightValue));
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
					dismissDialog(DIALOG_BRINGHTNESS);
				}
			});

			// Set after the listener is attached, so a change in progress here reaches
			// onProgressChanged and applies the saved value (default 50) to the window and label.
			sb.setProgress(
					settings.getInt("prefBringhtness", 50));
			break;
		}

		case DIALOG_VOLUME: {

			dialog.setTitle("Громкость захвата:");
			
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The bar's range becomes the stream's own volume steps, so progress is an absolute
			// volume index.
			sb.setMax(maxVolume);
			// Without a saved value, the bar starts at the current stream volume.
			int prefVal = settings.getInt("prefVolumeCamera", curVolume);
			Log.d(TAG,"curVolume:" + String.valueOf(curVolume));
			Log.d(TAG,"prefVal:" + String.valueOf(prefVal));
			
			// Set before the listener is attached, so opening the dialog does not change the
			// stream volume; that is why the label is filled in by hand.
			sb.setProgress(prefVal);
			txtVal.setText(String.valueOf(prefVal));
			
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("prefVolumeCamera", seekBar.getProgress());
					editor.commit();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					txtVal.setText(String.valueOf(progress));
					// With flags 0, the volume changes without showing the system volume UI or
					// playing a sound.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
			
			btnOk.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(DIALOG_VOLUME);
				}
			});
			
			break;
		}
		}
		return dialog;
	}
	
	private void update() {
		Log.v(TAG, "update");
	}
}
