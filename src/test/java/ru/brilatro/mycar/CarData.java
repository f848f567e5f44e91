/*
 * Test helpers for the car-costs tests: they reset the app's database helper, store cars and their
 * records through its DAOs, and type into and click the screens' views, idling the main looper so
 * that what each click posts runs at once.
 */
package ru.brilatro.mycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.DatabaseHelper;
import ru.brilatro.mycar.orm.Entity;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.EditTextWithLabel;

/** Stored data and typing for the car-costs tests, through the app's own database helper. */
final class CarData {
	/**
	 * Milliseconds in a day: 86,400,000.
	 */
	static final long	DAY	= 24L * 3600 * 1000;

	/** Each test starts on its own new database. */
	static void fresh() {
		// Dropping the cached helper makes the next dao call build a new DatabaseHelper.
		OpenHelperManager.setHelper(null);
	}

	static <T extends Entity> Dao<T, Integer> dao(Class<T> type) throws SQLException {
		// getHelper returns the one shared helper, so records made here are the ones the screens
		// read.
		return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(type);
	}

	static Car car(String name) throws SQLException {
		Car car = new Car();
		car.name = name;
		dao(Car.class).create(car);
		return car;
	}

	static Filling filling(Car car, int daysAgo, float cost, float liters, int odometer) throws SQLException {
		Filling filling = new Filling();
		filling.carId = car._id;
		// daysAgo times a long DAY is computed in long, so one day back is now minus 86,400,000
		// ms.
		filling.datetime = System.currentTimeMillis() - daysAgo * DAY;
		filling.cost = cost;
		filling.liters = liters;
		filling.odometerReading = odometer;
		// The station name comes from the odometer reading, for example "АЗС-10000".
		filling.fillingStation = "АЗС-" + odometer;
		dao(Filling.class).create(filling);
		return filling;
	}

	static OilChange oilChange(Car car, int daysAgo, float cost, int odometer) throws SQLException {
		OilChange oil = new OilChange();
		oil.carId = car._id;
		oil.datetime = System.currentTimeMillis() - daysAgo * DAY;
		oil.cost = cost;
		oil.liters = 4;
		oil.odometerReading = odometer;
		oil.oilBrand = "Лукойл";
		dao(OilChange.class).create(oil);
		return oil;
	}

	static Service service(Car car, int daysAgo, float cost, int odometer) throws SQLException {
		Service service = new Service();
		service.carId = car._id;
		service.datetime = System.currentTimeMillis() - daysAgo * DAY;
		service.cost = cost;
		service.odometerReading = odometer;
		service.workDescription = "ТО-" + odometer;
		dao(Service.class).create(service);
		return service;
	}

	/** Types the texts into the labelled edit boxes, given as id, text, id, text ... */
	static void type(View form, Object... idsAndTexts) {
		// Arguments come in pairs of an Integer id and a String text; an odd count throws on the
		// last id.
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditTextWithLabel) form.findViewById((Integer) idsAndTexts[i])).setEditText((String) idsAndTexts[i + 1]);
	}

	/** The value a labelled read-only field shows. */
	static String shown(View form, int id) {
		// The text lives in the field's inner view tvwlText.
		return ((TextView) form.findViewById(id).findViewById(R.id.tvwlText)).getText().toString();
	}

	static void click(View form, int id) {
		form.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}
}
