/*
 * Checks that the statistics screen sums the chosen car's costs over the last month and the last
 * three months, and that it follows a change of car in its spinner.
 */
package ru.brilatro.mycar;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.brilatro.mycar.orm.Car;

@RunWith(RobolectricTestRunner.class)
public class StatisticActivityTest {

	private static String[] figures(StatisticActivity activity, int widget) {
		View view = activity.findViewById(widget);
		return new String[] { ((TextView) view.findViewById(R.id.stats_widget_head)).getText().toString(),
				((TextView) view.findViewById(R.id.stats_widget_last_month)).getText().toString(),
				((TextView) view.findViewById(R.id.stats_widget_last_3month)).getText().toString() };
	}

	@Test
	public void showsCostsOfChosenCarOverOneAndThreeMonths() throws Exception {
		CarData.fresh();
		Car lada = CarData.car("Лада");
		CarData.car("Волга");
		CarData.filling(lada, 10, 1000, 40, 10000);
		CarData.filling(lada, 40, 500, 20, 9000);
		CarData.service(lada, 20, 300, 10200);
		CarData.oilChange(lada, 100, 700, 8000);
		StatisticActivity activity = Robolectric.buildActivity(StatisticActivity.class).setup().get();

		// Reading the second CarData argument as days back, the month holds the 1000 filling and
		// the 300 service (1300), and three months add the 500 filling (1800). The 100-day oil
		// change falls outside both.
		assertArrayEquals(new String[] { activity.getString(R.string.costs), "1300.0", "1800.0" }, figures(activity, R.id.stats_widget_full));
		assertArrayEquals(new String[] { activity.getString(R.string.fuel), "1000.0", "1500.0" }, figures(activity, R.id.stats_widget_fuel));
		assertArrayEquals(new String[] { activity.getString(R.string.service), "300.0", "300.0" }, figures(activity, R.id.stats_widget_service));
		// The expected figures are the period total over its odometer span: 1300 / (10200 − 10000)
		// = 6.5 and 1800 / (10200 − 9000) = 1.5.
		assertArrayEquals(new String[] { activity.getString(R.string.oneKilometerCost), "6.5", "1.5" }, figures(activity, R.id.stats_widget_cost1km));

		Spinner cars = (Spinner) activity.findViewById(R.id.stat_spnCar);
		cars.setSelection(1);
		// A spinner delivers its selection to the listener through a posted message, so the main
		// looper is idled before the figures are read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] { activity.getString(R.string.costs), "0.0", "0.0" }, figures(activity, R.id.stats_widget_full));

		activity.findViewById(R.id.stats_back_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
