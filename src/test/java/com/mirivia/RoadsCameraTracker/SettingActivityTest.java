/*
 * Drives the settings screens the way a user reaches them, from the camera screen's settings
 * button into the video, format and common screens. It checks that each choice lands in the
 * default shared preferences, and for brightness and volume in the system too. The helpers tap
 * rows, answer the dialog that opens and follow started intents into the next screen.
 */
package com.mirivia.RoadsCameraTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.SeekBar;

import com.mirivia.lorroro.videorecorder.PreferenceRows;
import com.mirivia.lorroro.videorecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsLocationManager.class)
public class SettingActivityTest {
	private Context				context;
	private SharedPreferences	prefs;

	@Before
	public void setUp() {
		RecorderDevice.setUp();
		context = RuntimeEnvironment.getApplication();
		// This is the same store the screens write to, and it is read back after each choice.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}


	/**
	 * Taps the row, then picks the item from the list dialog that row opened, which is the latest
	 * alert dialog.
	 */
	private static void choose(PreferenceActivity activity, String key, int item) {
		PreferenceRows.tap(activity, key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Takes the next started intent off the queue, checks its target and builds that screen from
	 * it, extras included.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Types the text, presses OK and runs posted main-looper work. It returns true only if the
	 * preference kept the text, so false means the value was refused.
	 */
	private static boolean enter(EditTextPreference preference, PreferenceActivity activity, String text) {
		PreferenceRows.tap(activity, preference.getKey());
		preference.getEditText().setText(text);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text.equals(preference.getText());
	}

	@Test
	public void settingsScreensStoreEachChoice() {
		CamcorderActivity camera = RecorderDevice.startCamera().get();
		camera.findViewById(R.id.btnSetting).performClick();
		SettingActivity root = open(camera, SettingActivity.class);

		PreferenceRows.tap(root, "prefVideo");
		VideoSetting video = open(root, VideoSetting.class);
		choose(video, "prefQuality", 2);
		assertEquals(2, prefs.getInt("prefQuality_int", -1));
		// Choosing quality 2 is expected to set the encoder choice to 1 as well.
		assertEquals(1, prefs.getInt("prefEncodeVideo_int", -1));
		choose(video, "prefQualitySize", 1);
		assertEquals(1, prefs.getInt("prefQualitySize_int", -1));
		// The size is stored both as its index and as the width x height text of that list entry.
		assertEquals(VideoSetting.sizeList.get(1).width + "x" + VideoSetting.sizeList.get(1).height,
				prefs.getString("prefQualitySize", null));
		choose(video, "prefEncodeVideo", 2);
		assertEquals(2, prefs.getInt("prefEncodeVideo_int", -1));
		choose(video, "prefFormatFile", 0);
		assertEquals(0, prefs.getInt("prefFormatFile_int", -1));
		EditTextPreference length = (EditTextPreference) video.findPreference("prefLenghtFile");
		EditTextPreference folder = (EditTextPreference) video.findPreference("prefSizeFolder");
		assertEquals("10", length.getText());
		// A fraction is refused and a whole number is kept.
		assertFalse(enter(length, video, "1.5"));
		assertTrue(enter(length, video, "15"));
		assertEquals("15", prefs.getString("prefLenghtFile", null));
		assertFalse(enter(folder, video, "-5"));
		// A negative size is refused, and the stored value stays at its default of 50.
		assertEquals("50", prefs.getString("prefSizeFolder", null));

		PreferenceRows.tap(root, "prefFormats");
		FormatSettings format = open(root, FormatSettings.class);
		// Fresh settings show the first pattern, the one the recorder names its files with.
		assertEquals("ДД.ММ.ГГ ЧЧ:мм:СС", format.findPreference("prefFormat").getSummary());
		PreferenceRows.tap(format, "prefFormat");
		AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, formats.getListView().getCheckedItemPosition());
		shadowOf(formats).clickOnItem(1);
		assertEquals("yyyy-MM-dd HH:mm:ss", prefs.getString("prefDataFormat_format", null));
		choose(format, "prefSpeed", 1);
		// Item 1 of the speed list switches the speed off, and item 0 of the coordinate list
		// switches coordinates on.
		assertFalse(prefs.getBoolean("prefSpeed_On", true));
		choose(format, "prefCoord", 0);
		assertTrue(prefs.getBoolean("prefCoord_On", false));

		PreferenceRows.tap(root, "prefCommon");
		CommonSetting common = open(root, CommonSetting.class);
		PreferenceRows.tap(common, "prefBright");
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		bar.setProgress(80);
		// setProgress does not end a touch, so the listener's stop call is made by hand, as a
		// lifted finger would make it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(80, prefs.getInt("prefBringhtness", -1));
		// 80 percent of the 0 to 255 system brightness range is 204, checked after OK is pressed.
		assertEquals(204, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

		PreferenceRows.tap(common, "prefVolumeCamera");
		dialog = ShadowDialog.getLatestDialog();
		bar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		bar.setProgress(5);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(5, prefs.getInt("prefVolumeCamera", -1));
		// Volume needs no OK: the end of the drag alone stores 5 and sets the music stream to it.
		assertEquals(5, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void videoSettingsOpenBeforeCameraSizesAreKnown() {
		// A process started again on the settings screen has no camera sizes yet.
		VideoSetting.setSize(new ArrayList<Camera.Size>());
		// With no sizes to index, the summary is expected to come from the stored 1280x720 text.
		prefs.edit().putInt("prefQuality_int", 2).putInt("prefQualitySize_int", 1).putString("prefQualitySize", "1280x720").commit();
		VideoSetting video = Robolectric.buildActivity(VideoSetting.class).setup().get();
		assertEquals("1280x720", video.findPreference("prefQualitySize").getSummary());
	}
}
