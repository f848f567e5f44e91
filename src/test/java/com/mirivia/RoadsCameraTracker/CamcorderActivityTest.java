/*
 * Robolectric tests that drive the camera screen and the application object through shadows and
 * check their visible effects. These cover saved and restored settings, recording start and stop,
 * moving and pruning clips, GPS text and the network check. Every test begins with
 * RecorderDevice.setUp and takes the default shared preferences, which tests edit before starting
 * the screen. Text updated by timers is awaited with assertShown, which idles the main looper in a
 * loop, rather than being read once.
 */
package com.mirivia.RoadsCameraTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirivia.lorroro.videorecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.brilatro.addresses.ManagedDialogActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManager.class)
public class CamcorderActivityTest {
	private Context				context;
	private SharedPreferences	prefs;

	@Before
	public void setUp() {
		RecorderDevice.setUp();
		// The tests cast this context to CamcorderApplication, so the test application must be
		// that class.
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private String text(CamcorderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the screen's timers run until the view shows the text, or five seconds pass. */
	private void assertShown(String expected, CamcorderActivity activity, int id) throws InterruptedException {
		// Each pass sleeps 50 ms of real time and then runs whatever the main looper has queued,
		// so work posted from timer threads can update the view. The loop stops at the first match
		// or after about 100 passes.
		for (long end = System.currentTimeMillis() + 5000; !expected.equals(text(activity, id)) && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The text is asserted again after the loop so that a timeout fails showing the last text
		// seen.
		assertEquals(expected, text(activity, id));
	}

	@Test
	public void applicationKeepsDefaultsOnceAndCameraScreenPutsThemBack() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// Clearing the static flag makes this first onCreate act as a first start. The second
		// onCreate, run after brightness changes to 30, must not overwrite the stored 100.
		ReflectionHelpers.setStaticField(CamcorderApplication.class, "defaultSettings", false);
		CamcorderApplication application = (CamcorderApplication) context;
		application.onCreate();
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
		application.onCreate();
		assertEquals(100, prefs.getInt("defaultBringhtness", -1));
		assertEquals(7, prefs.getInt("defaultStreamVolume", -1));

		ActivityController<CamcorderActivity> camera = RecorderDevice.startCamera();
		// While the camera screen runs, system brightness is expected to be 127 rather than the
		// saved 100.
		assertEquals(127, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// The volume is changed while the screen is open so that the test can see it put back to 7
		// after destroy.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		camera.pause().stop().destroy();
		assertEquals(100, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void recordToggleRecordsIntoTempFolderAndShowsTime() throws Exception {
		// The format contains colons, while the expected file name below uses the same pattern
		// with underscores in their place.
		prefs.edit().putString("prefDataFormat_format", "yyyy-MM-dd HH:mm:ss").commit();
		CamcorderActivity activity = RecorderDevice.startCamera().get();
		View preview = activity.findViewById(R.id.camcorder_preview);
		assertTrue(preview.getHeight() > 0);
		// The preview is expected to be 4:3, with width equal to height divided by 0.75; for
		// example, 480 high gives 640 wide.
		assertEquals((int) (preview.getHeight() / 0.75f), preview.getLayoutParams().width);

		ToggleButton record = (ToggleButton) activity.findViewById(R.id.btnRecord);
		// Taken just before the click, so the clock may move on a second before the recorder's
		// name is made.
		String expected = Constants.PATH_FILE + "/Video-"
				+ new SimpleDateFormat("yyyy-MM-dd HH_mm_ss").format(new Date()) + ".mp4";
		record.performClick();
		ShadowMediaRecorder recorder = shadowOf(RecorderDevice.recorder(activity));
		assertTrue(record.isChecked());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// Dropping the last seven characters, the underscore, the two seconds digits and .mp4,
		// keeps the check from failing when the seconds tick between the two times.
		assertEquals(expected.substring(0, expected.length() - 7), recorder.getOutputPath().substring(0, expected.length() - 7));
		assertTrue(recorder.getOutputPath().endsWith(".mp4"));
		// Each clip is limited to ten minutes: 10 * 60 * 1000 = 600000 ms.
		assertEquals(10 * 60 * 1000, recorder.getMaxDuration());
		assertEquals(96000, recorder.getAudioEncodingBitRate());
		assertEquals(context.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
		// Passes once the recording timer has ticked to one second.
		assertShown(context.getString(R.string.TimeRecord) + " 0:01", activity, R.id.txtTime);

		record.performClick();
		assertFalse(record.isChecked());
		assertEquals(context.getString(R.string.stop_record), ShadowToast.getTextOfLatestToast());
		// Stopping resets the time text to 0:00 at once, so no waiting is needed here.
		assertEquals(context.getString(R.string.TimeRecord) + " 0:00", text(activity, R.id.txtTime));

		// With storage unmounted, a third click is expected to leave the toggle off and show the
		// no-card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		record.performClick();
		assertFalse(record.isChecked());
		assertEquals(context.getString(R.string.sd_cart_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileRecordingClosesClipAndRecordsAgainOnReturn() {
		prefs.edit().putInt("prefQuality_int", 2).commit();
		// The platform saves the state before onPause for a target below Honeycomb, after it from then on.
		for (boolean stateBeforePause : new boolean[] { true, false }) {
			// Each pass starts a new screen with a new recorder.
			ActivityController<CamcorderActivity> camera = RecorderDevice.startCamera();
			CamcorderActivity activity = camera.get();
			activity.findViewById(R.id.btnRecord).performClick();
			MediaRecorder first = RecorderDevice.recorder(activity);
			String clip = shadowOf(first).getOutputPath();
			assertEquals(96000, shadowOf(first).getAudioEncodingBitRate());

			Bundle state = new Bundle();
			if (stateBeforePause)
				camera.saveInstanceState(state).pause();
			else
				camera.pause().saveInstanceState(state);
			// By stop, the first recorder must be released and its clip left in the recording
			// folder.
			camera.stop();
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
			assertEquals(new File(Constants.PATH_FILE), new File(clip).getParentFile());

			// After restart and resume, recording is expected to start again by itself on a new
			// MediaRecorder within 200 ms of looper time, with the toggle showing it.
			camera.restart().resume();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			MediaRecorder again = RecorderDevice.recorder(activity);
			assertNotSame(first, again);
			assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(again).getState());
			assertTrue(((ToggleButton) activity.findViewById(R.id.btnRecord)).isChecked());
			// The screen is destroyed so that the next pass begins without it.
			camera.pause().stop().destroy();
		}
	}

	/** A camera that another app holds: opening it fails, as on a phone. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Any test that lists this shadow gets this exception from every Camera.open call.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = { BusyCamera.class, ManagedDialogActivity.class })
	public void busyCameraShowsDialogAndRecordsNothing() {
		// Setup runs with the failing Camera.open, and the screen is expected to show the
		// cameraBusy message rather than crash.
		CamcorderActivity activity = Robolectric.buildActivity(CamcorderActivity.class).setup().get();
		assertEquals(context.getString(R.string.cameraBusy), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		RecorderDevice.showSurface(activity);

		ToggleButton record = (ToggleButton) activity.findViewById(R.id.btnRecord);
		record.performClick();
		assertFalse(record.isChecked());
		// The static flag must stay false as well as the button.
		assertFalse(CamcorderActivity.isRecordingOn);
	}

	@Test
	public void tapSavesClipMaxDurationStartsNewOneAndFolderSizeIsKept() throws Exception {
		// prefSizeFolder is set to 1, and three clips of 1 << 20 bytes (1 MiB each) are created
		// with decreasing age arguments, so a is the oldest.
		prefs.edit().putInt("prefQuality_int", 1).putString("prefSizeFolder", "1").commit();
		File oldest = RecorderDevice.clip(Constants.PATH_FILE, "a.3gp", 1 << 20, 30);
		File older = RecorderDevice.clip(Constants.PATH_FILE, "b.3gp", 1 << 20, 20);
		File newer = RecorderDevice.clip(Constants.PATH_FILE, "c.3gp", 1 << 20, 10);
		CamcorderActivity activity = RecorderDevice.startCamera().get();
		activity.findViewById(R.id.btnRecord).performClick();
		// Starting a recording is expected to prune the folder, deleting the two oldest clips and
		// keeping the newest.
		assertFalse(oldest.exists());
		assertFalse(older.exists());
		assertTrue(newer.exists());

		MediaRecorder mediaRecorder = RecorderDevice.recorder(activity);
		String clip = shadowOf(mediaRecorder).getOutputPath();
		// This quality setting is expected to give a .3gp clip.
		assertTrue(clip.endsWith(".3gp"));
		// Creates a 1000-byte file at the recorder's output path so that the tap has a file to
		// move.
		RecorderDevice.clip(Constants.PATH_FILE, new File(clip).getName(), 1000, 0);
		// A tap on the preview is expected to move the current clip into PATH_SAVE while the same
		// recorder keeps recording.
		activity.findViewById(R.id.camcorder_preview).performClick();
		assertFalse(new File(clip).exists());
		assertTrue(new File(Constants.PATH_SAVE, new File(clip).getName()).exists());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder).getState());

		// Calls the info listener the screen registered, as the platform does on reaching the
		// maximum duration. Recording must go on and announce a new start.
		shadowOf(mediaRecorder).getInfoListener().onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder).getState());
		assertEquals(context.getString(R.string.start_record), ShadowToast.getTextOfLatestToast());
		assertTrue(CamcorderActivity.isRecordingOn);

		// With the save folder gone, the move fails and the clip stays where it was recorded.
		String next = shadowOf(mediaRecorder).getOutputPath();
		// The next clip also gets a file at its path before the save folder is emptied and
		// removed.
		RecorderDevice.clip(Constants.PATH_FILE, new File(next).getName(), 1000, 0);
		// The folder has to be empty before File.delete can remove the directory.
		for (File saved : new File(Constants.PATH_SAVE).listFiles())
			saved.delete();
		new File(Constants.PATH_SAVE).delete();
		activity.findViewById(R.id.camcorder_preview).performClick();
		assertTrue(new File(next).exists());
	}

	@Test
	public void showsGpsStateCoordinatesSatellitesAndSpeed() throws Exception {
		// The coordinates preference is turned on, so the coordinate view is expected to be
		// visible.
		prefs.edit().putBoolean("prefCoord_On", true).commit();
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// This cast works only because the class-level Config installs GpsLocationManager as the
		// LocationManager shadow.
		GpsLocationManager gps = (GpsLocationManager) shadowOf(locations);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(55.75);
		fix.setLongitude(37.62);
		// 13.9 m/s times 3.6 is 50.04 km/h, which matches the 50 expected once satellites are
		// reported.
		fix.setSpeed(13.9f);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		CamcorderActivity activity = RecorderDevice.startCamera().get();
		assertEquals(context.getString(R.string.gps_enable), text(activity, R.id.txtGpsState));
		// The expected text has two spaces on each side of the dash and a trailing space. The
		// numbers print as Double.toString gives them, as with 56.0 below.
		assertEquals("55.75  -  37.62 ", text(activity, R.id.txtCoord));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCoord).getVisibility());
		// Before any satellite count the speed shows 0, even though the fix has a speed.
		assertShown("0 " + context.getString(R.string.kmh), activity, R.id.txtSpeed);

		gps.sendSatellites(5);
		assertEquals("5", text(activity, R.id.txtSatellites));
		assertShown("50 " + context.getString(R.string.kmh), activity, R.id.txtSpeed);

		Location moved = new Location(fix);
		moved.setLatitude(56.0);
		gps.simulateLocation(moved);
		// The location update is delivered through the main looper, so the looper is idled before
		// the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("56.0  -  37.62 ", text(activity, R.id.txtCoord));
		// Turning the provider off is expected to switch the state text to the disabled message.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.gps_disable), text(activity, R.id.txtGpsState));
		// A second camera screen asks for updates through the same listener.
		Robolectric.buildActivity(CamcorderActivity.class).setup();
		assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void internetNeedsAConnectedNetwork() {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Mobile has no info at all and Wi-Fi is present but disconnected, so both count as no
		// internet.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(((CamcorderApplication) context).checkInternet());
		// Only Wi-Fi changes to connected, and that alone makes checkInternet true.
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(((CamcorderApplication) context).checkInternet());
	}
}
