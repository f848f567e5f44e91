/*
 * Robolectric tests of the car form and the car list, each on a new database from CarData.fresh.
 * The tests type into the labelled edit boxes, press buttons and dialog buttons, and then check
 * the rows stored through the app's own DAOs. They cover refused input, the stored defaults, and
 * the view, edit and delete dialogs the list opens.
 */
package ru.brilatro.mycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.List;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;

@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {

	@Before
	public void setUp() {
		CarData.fresh();
	}

	@Test
	public void addCarWantsNameKeepsEmptyNumbersAndTakesPickedDates() throws Exception {
		CarActivity form = Robolectric.buildActivity(CarActivity.class).setup().get();
		View root = CarData.root(form);
		CarData.click(root, R.id.btnAdd);
		assertEquals(form.getString(R.string.requiredFields), ShadowToast.getTextOfLatestToast());
		// With the name empty the form shows the required-fields toast, stores nothing and stays
		// open.
		assertEquals(0, CarData.dao(Car.class).countOf());
		assertFalse(form.isFinishing());

		// A cost of "." is refused; the form stays open.
		CarData.type(root, R.id.carName, "Лада", R.id.carCost, ".");
		CarData.click(root, R.id.btnAdd);
		assertFalse(form.isFinishing());

		// An empty cost is accepted and stored as 0, as is the engine capacity that was never
		// typed.
		CarData.type(root, R.id.carManufacturer, "АвтоВАЗ", R.id.carCost, "", R.id.carOdometer, "12000");
		CarData.click(root.findViewById(R.id.carReleaseDate), R.id.dpwcButton);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.ddDatePicker)).updateDate(2015, 2, 10);
		// OK is clicked inside the picker dialog's own content view.
		CarData.click(picker.findViewById(android.R.id.content), R.id.ddBtnOk);
		// Month 2 counts from zero, so 10 March 2015 is shown as 10/03/2015.
		assertEquals("10/03/2015", ((TextView) root.findViewById(R.id.carReleaseDate).findViewById(R.id.dpwcButton)).getText().toString());
		CarData.click(root, R.id.btnAdd);

		assertTrue(form.isFinishing());
		Car car = CarData.dao(Car.class).queryForAll().get(0);
		assertEquals("Лада", car.name);
		assertEquals("АвтоВАЗ", car.manufacturer);
		assertEquals(0, car.engineCapacity);
		assertEquals(0f, car.cost, 0);
		assertEquals(12000, car.odometerReading);
		assertEquals("10/03/2015", new SimpleDateFormat("dd/MM/yyyy").format(car.releaseDate));
		// The purchase date, never picked, defaults to the moment of saving, checked to within a
		// minute.
		assertTrue(Math.abs(System.currentTimeMillis() - car.purchaseDate) < 60000);
	}

	@Test
	public void carListShowsEditsAndDeletesCarWithItsRecords() throws Exception {
		Car lada = CarData.car("Лада");
		Car volga = CarData.car("Волга");
		CarData.filling(lada, 1, 1000, 40, 10000);
		CarData.oilChange(lada, 2, 700, 9000);
		CarData.service(lada, 3, 300, 9500);
		CarData.filling(volga, 1, 900, 35, 5000);
		ActivityController<CarListActivity> controller = Robolectric.buildActivity(CarListActivity.class).setup();
		CarListActivity list = controller.get();
		// The list's cursor is taken before pause and resume, to check that it is closed after
		// them.
		Cursor shown = ReflectionHelpers.getField(list, "cursor");
		controller.pause().resume();
		assertTrue(shown.isClosed());
		ListView cars = (ListView) list.findViewById(R.id.carListView);
		assertEquals(2, cars.getAdapter().getCount());

		// Tapping a car opens its view dialog; the positive button opens the edit dialog.
		cars.performItemClick(null, 0, cars.getAdapter().getItemId(0));
		AlertDialog view = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Лада", CarData.shown(view.getWindow().getDecorView(), R.id.view_car_name));
		CarData.press(view, DialogInterface.BUTTON_POSITIVE);
		Dialog edit = ShadowDialog.getLatestDialog();
		View form = edit.getWindow().getDecorView();
		CarData.type(form, R.id.carName, "");
		CarData.click(form, R.id.edit_car_OKbutton);
		assertEquals(list.getString(R.string.requiredFields), ShadowToast.getTextOfLatestToast());
		CarData.type(form, R.id.carName, "Нива", R.id.carCost, ".");
		CarData.click(form, R.id.edit_car_OKbutton);
		// A "." cost keeps the old name, so nothing was saved.
		assertEquals("Лада", CarData.dao(Car.class).queryForId(lada._id).name);
		CarData.type(form, R.id.carName, "Нива", R.id.carColor, "белый", R.id.carCost, "");
		CarData.click(form, R.id.edit_car_OKbutton);
		assertEquals("Нива", CarData.dao(Car.class).queryForId(lada._id).name);
		assertEquals("белый", CarData.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.view_car_color));

		// The neutral button of the view dialog asks areYouSure; confirming deletes Лада with its
		// oil change and service.
		CarData.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.areYouSure), shadowOf(sure).getTitle().toString());
		CarData.press(sure, DialogInterface.BUTTON_POSITIVE);
		List<Car> left = CarData.dao(Car.class).queryForAll();
		assertEquals(1, left.size());
		assertEquals("Волга", left.get(0).name);
		// Only Волга's filling is left.
		assertEquals(1, CarData.dao(Filling.class).countOf());
		assertEquals(0, CarData.dao(OilChange.class).countOf());
		assertEquals(0, CarData.dao(Service.class).countOf());
		assertEquals(1, cars.getAdapter().getCount());
	}
}
