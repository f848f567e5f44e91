package com.mirivia.lorroro.videorecorder;

import static org.junit.Assert.fail;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

/** Taps the rows of a settings screen, as a finger on its list does. */
public final class PreferenceRows {

	/**
	 * Only rows of the list currently on screen are searched. A key that is not among them fails
	 * the test.
	 */
	public static void tap(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// Passes the row view, position and id as a real tap would, so the screen's own
				// click handling runs.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		fail("no preference " + key);
	}
}
