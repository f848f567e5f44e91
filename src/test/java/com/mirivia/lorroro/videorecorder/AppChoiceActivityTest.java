/*
 * Checks the launcher screen. Each of its four app buttons starts the matching activity, and exit
 * opens a confirm dialog whose no button closes it and whose yes button finishes the launcher.
 */
package com.mirivia.lorroro.videorecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvonia.customdialog.ConfirmDialog;
import com.mirivia.RoadsCameraTracker.CamcorderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.brilatro.addresses.MainScreenActivity;
import ru.brilatro.inclinometer.InclinometerActivity;
import ru.brilatro.mycar.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppChoiceActivityTest {

	/**
	 * Searches a view tree depth-first for a Button with exactly this text and returns null if
	 * there is none; a null result makes the later click throw.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void launcherOpensEachApp() {
		AppChoiceActivity launcher = Robolectric.buildActivity(AppChoiceActivity.class).setup().get();
		int[] buttons = { R.id.btn_camera_app, R.id.btn_inclinometer_app, R.id.btn_costs_app, R.id.btn_catalog };
		// These classes are paired with the buttons by index.
		Class<?>[] apps = { CamcorderActivity.class, InclinometerActivity.class, MainActivity.class, MainScreenActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			launcher.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each round sees only the
			// intent from its own click.
			assertEquals(apps[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void exitAsksFirst() {
		AppChoiceActivity launcher = Robolectric.buildActivity(AppChoiceActivity.class).setup().get();
		launcher.findViewById(R.id.btn_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog);
		button(dialog.getWindow().getDecorView(), "Нет").performClick();
		// Idling the main looper lets the dismissal finish before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(launcher.isFinishing());

		launcher.findViewById(R.id.btn_exit).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// The second dialog is fetched anew, since the first one was dismissed.
		button(dialog.getWindow().getDecorView(), "Да").performClick();
		assertTrue(launcher.isFinishing());
	}
}
