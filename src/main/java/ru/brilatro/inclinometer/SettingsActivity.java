/*
 * Shows the preference screen from the prefs XML resource and attaches one validator to the danger
 * and warning level entries, so an edit is kept only when it is non-empty and leaves the warning
 * level strictly below the danger level held in the default shared preferences.
 */
package ru.brilatro.inclinometer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * 
 * Класс экрана настроек приложения
 * 
 */
public class SettingsActivity extends PreferenceActivity {
	EditText warningLevel;
	EditText dangerLevel;
	ToggleButton toggleAlarm;
	SeekBar sensitivitySeekBar;
	SharedPreferences prefs;

	/**
	 * Returning false rejects the edit and keeps the stored value; the other level is read from
	 * prefs with defaults 30 and 20, so with a danger level of 30 a new warning level of 30 is
	 * refused and 29 accepted.
	 */
	Preference.OnPreferenceChangeListener numberCheckListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if (newValue.toString().equals("")) {
				Toast.makeText(SettingsActivity.this, "Значение не может быть пустым", Toast.LENGTH_SHORT).show();
				return false;
			}

			Integer val = Integer.parseInt(newValue.toString());
			if (preference.getKey().equals("warningLevel")) {
				if (val >= prefs.getInt("dangerLevel", 30)) {
					Toast.makeText(SettingsActivity.this, "Значение не может быть больше или равно уровня опасности",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (preference.getKey().equals("dangerLevel")) {
				if (val <= prefs.getInt("warningLevel", 20)) {
					Toast.makeText(SettingsActivity.this, "Значение не может быть меньше или равно уровня предупреждения",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs is assigned before the listener is attached, because numberCheckListener reads it
		// on every edit.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		addPreferencesFromResource(R.xml.prefs);

		Preference dangerPref = getPreferenceScreen().findPreference("dangerLevel");
		Preference warningPref = getPreferenceScreen().findPreference("warningLevel");

		dangerPref.setOnPreferenceChangeListener(numberCheckListener);
		warningPref.setOnPreferenceChangeListener(numberCheckListener);
	}
}
