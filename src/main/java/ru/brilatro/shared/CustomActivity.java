package ru.brilatro.shared;

import android.app.Activity;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import ru.brilatro.mycar.orm.DatabaseHelper;

/**
 * Base of every car-costs screen: hands out the app's one database helper, taken from ORMLite's
 * OpenHelperManager on first use and released when the screen is destroyed.
 */
public class CustomActivity extends Activity {
	private DatabaseHelper	databaseHelper;

	protected DatabaseHelper getDatabaseHelper() {
		// Taken on first use, so screens that never ask hold no reference to it.
		if (databaseHelper == null)
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		return databaseHelper;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			// Released only when one was taken, so each getHelper has exactly one releaseHelper.
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
}
