/*
 * Robolectric test of the inclinometer's settings screen: it moves slider preferences, presses OK
 * and checks what reached the default shared preferences and the toasts.
 */
package ru.brilatro.inclinometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.mirivia.lorroro.videorecorder.PreferenceRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity	activity;

	/** Opens the slider of this setting, moves it to the value and presses OK. */
	private void slide(String key, int value) {
		// Taps the setting's row, which opens its dialog; the dialog is then read from the
		// DialogPreference.
		PreferenceRows.tap(activity, key);
		AlertDialog dialog = (AlertDialog) ((DialogPreference) activity.findPreference(key)).getDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seek_bar);
		// The sensitivity slider is offset by one, so 45 is progress 44. The other sliders use the
		// value as it is.
		bar.setProgress(value - (key.equals("sensitivity") ? 1 : 0));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storesSettingsAndRefusesCrossedLevels() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		slide("sensitivity", 45);
		assertEquals(45, prefs.getInt("sensitivity", -1));
		PreferenceRows.tap(activity, "isAlarmOn");
		assertFalse(prefs.getBoolean("isAlarmOn", true));

		slide("warningLevel", 30);
		// A rejected value is not stored at all, and a toast gives the reason.
		assertFalse(prefs.contains("warningLevel"));
		assertEquals("Значение не может быть больше или равно уровня опасности", ShadowToast.getTextOfLatestToast());
		slide("warningLevel", 25);
		assertEquals(25, prefs.getInt("warningLevel", -1));

		// A danger level of 25, equal to the stored warning level, is refused; 40 is accepted.
		slide("dangerLevel", 25);
		assertFalse(prefs.contains("dangerLevel"));
		assertEquals("Значение не может быть меньше или равно уровня предупреждения", ShadowToast.getTextOfLatestToast());
		slide("dangerLevel", 40);
		assertEquals(40, prefs.getInt("dangerLevel", -1));
	}
}
