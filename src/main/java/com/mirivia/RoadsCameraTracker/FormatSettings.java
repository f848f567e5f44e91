/*
 * Shows four preferences, each opening a single-choice dialog: the date-time format, and whether
 * speed, coordinates and time are displayed. A choice is saved at once to the default
 * SharedPreferences as a display label, used as the preference summary, plus a machine value
 * (pattern and index, or a boolean) read elsewhere. update, called from onResume, rebuilds the
 * summaries from the stored labels. Dialogs go through showDialog and onCreateDialog, which builds
 * each id's dialog only on its first showDialog call and reuses it afterwards.
 */
package com.mirivia.RoadsCameraTracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mirivia.lorroro.videorecorder.R;

public class FormatSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private final static String		TAG					= "FormatSettings";

	// Dialog ID
	private static final int		DIALOG_DATA_FORMAT	= 100;
	private static final int		DIALOG_SPEED_ENABLED	= 101;
	private static final int		DIALOG_COORD_ENABLED	= 102;
	private static final int		DIALOG_TIME_ENABLED	= 103;
	

	// preference
	private Preference				prefFormat;
	private Preference				prefSpeed;
	private Preference				prefCoord;
	private Preference				prefTime;
	

	// Arrays in dialog
	final private static CharSequence[]	sItems_show	= { "ДД.ММ.ГГ ЧЧ:мм:СС", "ГГГГ-ММ-ДД ЧЧ:мм:СС",
			"ГГГГ.ММ.ДД ЧЧ:мм:СС"};

	// Arrays in dialog
	final private static CharSequence[]	sItems_format	= { "dd.MM.yy HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
			"yyyy.MM.dd HH:mm:ss"};
	
	/**
	 * Index 0 stands for true (shown) and index 1 for false (hidden) in every yes/no dialog.
	 */
	final private static CharSequence[]	sYesNo	= { "Показывать", "Не показывать"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "onCreate");

		addPreferencesFromResource(R.xml.pref_format);

		// The keys must match those in pref_format; a missing key gives null, and setting its
		// click listener below would then throw a NullPointerException.
		prefFormat = getPreferenceScreen().findPreference("prefFormat");
		prefSpeed = getPreferenceScreen().findPreference("prefSpeed");
		prefCoord = getPreferenceScreen().findPreference("prefCoord");
		prefTime = getPreferenceScreen().findPreference("prefTime");

		prefFormat.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_DATA_FORMAT);
				// Returning false leaves the click unconsumed, so the preference's default click
				// handling still runs.
				return false;
			}
		});

		prefSpeed.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_SPEED_ENABLED);
				return false;
			}
		});

		prefCoord.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_COORD_ENABLED);
				return false;
			}
		});

		prefTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_TIME_ENABLED);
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

		// Summaries are refreshed on each resume so they show the stored labels whenever the
		// screen comes to the front.
		update();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.v(TAG, "onSharedPreferenceChanged: " + key);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.v(TAG, "onCreateDialog");
		// Preferences are read only when a dialog is first built, to preselect its checked item.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
			case DIALOG_DATA_FORMAT:

				builder.setTitle(R.string.timeFormat)
						.setCancelable(true)
						.setSingleChoiceItems(sItems_show, settings.getInt("prefDataFormat_int", 0),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										prefFormat.setSummary(sItems_show[item]);
										SharedPreferences settings = PreferenceManager
												.getDefaultSharedPreferences(FormatSettings.this);
										SharedPreferences.Editor editor = settings.edit();
										// Three keys are written together: the label for the
										// summary, the pattern that FileListActivity formats dates
										// with, and the index used for preselection.
										editor.putString("prefDataFormat", sItems_show[item].toString());
										editor.putString("prefDataFormat_format", sItems_format[item].toString());
										editor.putInt("prefDataFormat_int", item);
										editor.commit();
										dialog.dismiss();
									}
								});
				break;
				
			case DIALOG_SPEED_ENABLED:

				builder.setTitle(R.string.display_speed_to_monitor)
						.setCancelable(true)
						.setSingleChoiceItems(sYesNo, settings.getBoolean("prefSpeed_On", true)==true?0:1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										prefSpeed.setSummary(sYesNo[item]);
										SharedPreferences settings = PreferenceManager
												.getDefaultSharedPreferences(FormatSettings.this);
										SharedPreferences.Editor editor = settings.edit();
										editor.putString("prefSpeed", sYesNo[item].toString());
										// The reverse mapping: row 0 stores true and row 1 stores
										// false, alongside the label under "prefSpeed".
										editor.putBoolean("prefSpeed_On", item==0 ? true:false);
										editor.commit();
										dialog.dismiss();
									}
								});
				break;
				
			case DIALOG_COORD_ENABLED:

				builder.setTitle(R.string.display_coord_to_display)
						.setCancelable(true)
						.setSingleChoiceItems(sYesNo, settings.getBoolean("prefCoord_On", false)==true?0:1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										prefCoord.setSummary(sYesNo[item]);
										SharedPreferences settings = PreferenceManager
												.getDefaultSharedPreferences(FormatSettings.this);
										SharedPreferences.Editor editor = settings.edit();
										editor.putString("prefCoord", sYesNo[item].toString());
										editor.putBoolean("prefCoord_On", item==0 ? true:false);
										editor.commit();
										dialog.dismiss();
									}
								});
				break;
				
			case DIALOG_TIME_ENABLED:

				builder.setTitle(R.string.display_time_to_monitor)
						.setCancelable(true)
						.setSingleChoiceItems(sYesNo, settings.getBoolean("prefTime_On", true)==true?0:1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										prefTime.setSummary(sYesNo[item]);
										SharedPreferences settings = PreferenceManager
												.getDefaultSharedPreferences(FormatSettings.this);
										SharedPreferences.Editor editor = settings.edit();
										editor.putString("prefTime", sYesNo[item].toString());
										editor.putBoolean("prefTime_On", item==0 ? true:false);
										editor.commit();
										dialog.dismiss();
									}
								});
				break;
		}
		// For an id outside the switch, the builder is still turned into a dialog with no title or
		// items.
		AlertDialog dialog = builder.create();
		return dialog;
	}

	private void update() {
		Log.v(TAG, "update");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// With no stored label, the format summary falls back to the first label and the yes/no
		// summaries to string resources.
		prefFormat.setSummary(settings.getString("prefDataFormat", sItems_show[0].toString()));
		prefSpeed.setSummary(settings.getString("prefSpeed", getString(R.string.display)));
		prefCoord.setSummary(settings.getString("prefCoord", getString(R.string.no_display)));
		prefTime.setSummary(settings.getString("prefTime", getString(R.string.display)));
		
		
		
	}
}
