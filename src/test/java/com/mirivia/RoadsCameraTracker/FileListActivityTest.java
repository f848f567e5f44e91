/*
 * Checks the clip list screen from end to end. Two back-dated clips are written to the recorder's
 * file folder, and that folder's button lists them newest first with name, time and size. Tapping
 * a row asks the system to play that clip, and the saved list comes up empty with a toast.
 */
package com.mirivia.RoadsCameraTracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirivia.lorroro.videorecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

	@Test
	public void listsFolderNewestFirstAndOpensTappedVideo() throws Exception {
		// Clears both clip folders, so the list holds only the two files made below.
		RecorderDevice.setUp();
		File old = RecorderDevice.clip(Constants.PATH_FILE, "old.mp4", 3000, 60);
		// This clip is five minutes old against sixty for the other, so it must head the list.
		File recent = RecorderDevice.clip(Constants.PATH_FILE, "recent.mp4", 1500, 5);
		FileListActivity activity = Robolectric.buildActivity(FileListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lstFilelist);

		activity.findViewById(R.id.btnTemp).performClick();
		// The button of the list being shown is expected to turn disabled.
		assertFalse(activity.findViewById(R.id.btnTemp).isEnabled());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("recent.mp4", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
		// The 1500-byte clip is expected to read as 1 Kb after its modification time.
		assertEquals(new SimpleDateFormat("dd.MM.yy HH:mm:ss").format(new Date(recent.lastModified())) + " Размер: 1 Kb",
				((TextView) first.findViewById(R.id.txtDate)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("old.mp4", ((TextView) second.findViewById(R.id.txtName)).getText().toString());

		list.performItemClick(second, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(old), view.getData());
		assertEquals("video/*", view.getType());

		activity.findViewById(R.id.btnSaved).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Файлы не найдены", ShadowToast.getTextOfLatestToast());
	}
}
