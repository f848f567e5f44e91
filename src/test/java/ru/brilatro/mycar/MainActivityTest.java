/*
 * Robolectric tests of the car-costs home screen. With no car stored, each record button only
 * shows the no-car toast. Once a car exists, each button opens its own screen, and the help screen
 * shows its text.
 */
package ru.brilatro.mycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The two arrays are parallel: BUTTONS[i] opens SCREENS[i].
	 */
	private static final int[]		BUTTONS	= { R.id.btnFilling, R.id.btnOil, R.id.btnService, R.id.btnCosts, R.id.btnRecords };
	private static final Class<?>[]	SCREENS	= { FillingActivity.class, OilChangeActivity.class, ServiceActivity.class,
			StatisticActivity.class, RecordListActivity.class };

	@Before
	public void setUp() {
		CarData.fresh();
	}

	private String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeMenuOpensEachScreenAndWantsACarFirst() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cars and help open even with no car stored.
		home.findViewById(R.id.btnCars).performClick();
		assertEquals(CarListActivity.class.getName(), opened(home));
		home.findViewById(R.id.btnHelp).performClick();
		assertEquals(HelpActivity.class.getName(), opened(home));

		for (int button : BUTTONS) {
			// Clearing the toasts means each check sees the toast of this click only.
			ShadowToast.reset();
			home.findViewById(button).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals(home.getString(R.string.warningNoCar), ShadowToast.getTextOfLatestToast());
		}

		// After one car is stored, every record button opens its screen.
		CarData.car("Лада");
		for (int i = 0; i < BUTTONS.length; i++) {
			home.findViewById(BUTTONS[i]).performClick();
			assertEquals(SCREENS[i].getName(), opened(home));
		}
	}

	@Test
	public void helpShowsItsText() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(help.getString(R.string.helpMessage), ((TextView) help.findViewById(R.id.help)).getText().toString());
	}
}
