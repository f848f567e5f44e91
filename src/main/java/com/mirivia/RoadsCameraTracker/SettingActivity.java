/*
 * Top-level settings screen whose three entries each open a sub-screen activity: video, common and
 * format settings. It reads and writes no values itself; apart from the clicks it only logs
 * lifecycle events and preference change keys.
 */
package com.mirivia.RoadsCameraTracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.mirivia.lorroro.videorecorder.R;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String	TAG			= "Setting";
	private Preference			prefVideo;
	private Preference			prefCommon;
	private Preference			prefFormats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "onCreate");

		addPreferencesFromResource(R.xml.preference);

		// The keys must match those in the preference resource; a missing one gives null, and the
		// listener call below would then throw.
		prefVideo = getPreferenceScreen().findPreference("prefVideo");
		prefCommon = getPreferenceScreen().findPreference("prefCommon");
		prefFormats = getPreferenceScreen().findPreference("prefFormats");

		prefVideo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(SettingActivity.this, VideoSetting.class));
				// Returning false leaves the click unconsumed after launching the sub-screen, so
				// the preference's default click handling still runs.
				return false;
			}
		});

		prefCommon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(SettingActivity.this, CommonSetting.class));
				return false;
			}
		});

		prefFormats.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(SettingActivity.this, FormatSettings.class));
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

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		Log.v(TAG, "onSharedPreferenceChanged:" + key);
	}

}
