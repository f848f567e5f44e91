/*
 * Drives the add forms for fillings, oil changes and services under Robolectric and checks what
 * reaches the database. Each case goes through add, which returns the activity. A finishing
 * activity means the record was accepted. An activity that stays open with the required-fields
 * toast means it was refused. Rows read back must carry the id of the second car added in setUp.
 */
package ru.brilatro.mycar;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;

@RunWith(RobolectricTestRunner.class)
public class RecordFormsTest {
	/**
	 * The car added second; every accepted record must carry its id, which proves the spinner
	 * choice reached the stored row.
	 */
	private Car	volga;

	@Before
	public void setUp() throws Exception {
		CarData.fresh();
		// Added ahead of volga, so position 1 of the car spinner, which add selects, is expected
		// to be volga and not this car.
		CarData.car("Лада");
		volga = CarData.car("Волга");
	}

	/** Opens the form, picks the second car, types the fields and presses Add. */
	private <T extends Activity> T add(Class<T> screen, Object... idsAndTexts) {
		// setup takes the activity through create, start and resume, so its views exist before the
		// spinner is set.
		T form = Robolectric.buildActivity(screen).setup().get();
		View root = CarData.root(form);
		((Spinner) root.findViewById(R.id.add_rec_car).findViewById(R.id.swlSpinner)).setSelection(1);
		CarData.type(root, idsAndTexts);
		CarData.click(root, R.id.btnAdd);
		return form;
	}

	private void assertRefused(Activity form) {
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.requiredFields), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fillingOilAndServiceAreStoredForChosenCarAndZeroesRefused() throws Exception {
		assertRefused(add(FillingActivity.class, R.id.add_rec_liters, "40", R.id.add_rec_full_cost, "0", R.id.add_rec_odometer, "10000"));
		assertTrue(add(FillingActivity.class, R.id.add_rec_station, "Роснефть", R.id.add_rec_liters, "40.5",
				R.id.add_rec_full_cost, "2000", R.id.add_rec_odometer, "10000").isFinishing());
		// get(0) is the only row, because the refused attempt just before stored nothing, as the
		// Filling count at the end confirms.
		Filling filling = CarData.dao(Filling.class).queryForAll().get(0);
		assertEquals(volga._id, filling.carId);
		assertEquals("Роснефть", filling.fillingStation);
		assertEquals(40.5f, filling.liters, 0);

		assertRefused(add(OilChangeActivity.class, R.id.add_rec_liters, "0", R.id.add_rec_full_cost, "700", R.id.add_rec_odometer, "10100"));
		assertTrue(add(OilChangeActivity.class, R.id.add_rec_mark, "Лукойл", R.id.add_rec_liters, "4",
				R.id.add_rec_full_cost, "700", R.id.add_rec_odometer, "10100").isFinishing());
		OilChange oil = CarData.dao(OilChange.class).queryForAll().get(0);
		assertEquals(volga._id, oil.carId);
		assertEquals("Лукойл", oil.oilBrand);

		// Here the missing field is an empty odometer; the refused filling had a zero cost and the
		// refused oil change had zero liters.
		assertRefused(add(ServiceActivity.class, R.id.add_rec_full_cost, "300", R.id.add_rec_odometer, ""));
		assertTrue(add(ServiceActivity.class, R.id.add_rec_service, "Сервис", R.id.add_rec_work, "ТО-1",
				R.id.add_rec_full_cost, "300", R.id.add_rec_odometer, "10200").isFinishing());
		Service service = CarData.dao(Service.class).queryForAll().get(0);
		assertEquals(volga._id, service.carId);
		assertEquals("ТО-1", service.workDescription);
		assertEquals(10200, service.odometerReading);
		assertEquals(1, CarData.dao(Filling.class).countOf());
	}

	@Test
	public void textThatIsNoNumberAndBoxesClearedAfterARefusalAreRefused() throws Exception {
		// A lone dot cannot be parsed as a number, so it must be refused like an empty box and
		// must not crash the form.
		assertRefused(add(FillingActivity.class, R.id.add_rec_liters, "40", R.id.add_rec_full_cost, ".", R.id.add_rec_odometer, "10000"));
		// Eleven digits lie beyond the int range, so an odometer that big is refused too.
		assertRefused(add(OilChangeActivity.class, R.id.add_rec_liters, "4", R.id.add_rec_full_cost, "700", R.id.add_rec_odometer, "99999999999"));
		assertRefused(add(ServiceActivity.class, R.id.add_rec_full_cost, ".", R.id.add_rec_odometer, "10200"));
		ServiceActivity service = add(ServiceActivity.class, R.id.add_rec_full_cost, "300", R.id.add_rec_odometer, "");
		View root = CarData.root(service);
		// Retyping on the same open form shows the check runs again on each press: the odometer is
		// now filled, but the cost box is cleared.
		CarData.type(root, R.id.add_rec_full_cost, "", R.id.add_rec_odometer, "10200");
		CarData.click(root, R.id.btnAdd);
		assertRefused(service);
		assertEquals(0, CarData.dao(Service.class).countOf());
	}
}
