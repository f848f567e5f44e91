/*
 * Checks the record list screen under Robolectric: its order, its row views, and the view, edit
 * and delete dialogs opened by tapping a row. Records are made through CarData, then the activity
 * is built and its adapter is queried and clicked directly. A tapped row opens an AlertDialog. Its
 * positive button opens the edit form, and its neutral button asks for a delete confirmation.
 */
package ru.brilatro.mycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.DatePickerWithLabel;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

	@Before
	public void setUp() {
		CarData.fresh();
	}

	/**
	 * Builds the row view from the adapter and hands it to performItemClick as a real tap would,
	 * then returns the newest AlertDialog, which is the one the click opened.
	 */
	private static AlertDialog tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsNewestFirstShowsEditsAndDeletesEachType() throws Exception {
		Car car = CarData.car("Лада");
		Filling filling = CarData.filling(car, 5, 1000, 40, 10000);
		CarData.oilChange(car, 10, 700, 9000);
		Service service = CarData.service(car, 1, 300, 10200);
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.view_records_lw);
		// The three records are listed newest first: the service (second argument 1), then the
		// filling (5), then the oil change (10).
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(service.datetime)),
				((TextView) first.findViewById(R.id.view_rec_txw_datetime)).getText().toString());
		assertEquals(R.drawable.i3_large, shadowOf(((ImageView) first.findViewById(R.id.view_rec_img_type)).getDrawable()).getCreatedFromResId());
		// The service row hides this part of the row, while the filling row below it shows its
		// cost.
		assertEquals(View.GONE, first.findViewById(R.id.view_rec_l).getVisibility());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(R.drawable.i1_large, shadowOf(((ImageView) second.findViewById(R.id.view_rec_img_type)).getDrawable()).getCreatedFromResId());
		assertEquals("1000", ((TextView) second.findViewById(R.id.view_rec_txw_cost)).getText().toString());

		// Position 1 is the filling, so its view dialog shows the station and hides the work line.
		AlertDialog view = tap(list, 1);
		View shown = view.getWindow().getDecorView();
		assertEquals("Лада", CarData.shown(shown, R.id.view_record_car));
		assertEquals(filling.fillingStation, CarData.shown(shown, R.id.view_record_station));
		assertEquals(View.GONE, shown.findViewById(R.id.view_record_work).getVisibility());
		CarData.press(view, DialogInterface.BUTTON_POSITIVE);
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(View.GONE, form.findViewById(R.id.edit_record_brand).getVisibility());
		// A zero cost is refused with the required-fields toast and a lone dot leaves the form
		// open. Only 2500 is saved, and it is read back by the filling's id.
		CarData.type(form, R.id.edit_record_full_cost, "0");
		CarData.click(form, R.id.edit_record_OKbutton);
		assertEquals(activity.getString(R.string.requiredFields), ShadowToast.getTextOfLatestToast());
		CarData.type(form, R.id.edit_record_full_cost, ".");
		CarData.click(form, R.id.edit_record_OKbutton);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		CarData.type(form, R.id.edit_record_full_cost, "2500");
		CarData.click(form, R.id.edit_record_OKbutton);
		assertEquals(2500f, CarData.dao(Filling.class).queryForId(filling._id).cost, 0);

		// The edit kept the filling's date, so position 2 is still the oil change.
		AlertDialog oil = tap(list, 2);
		assertEquals("Лукойл", CarData.shown(oil.getWindow().getDecorView(), R.id.view_record_brand));
		// Neutral opens a second AlertDialog whose positive button deletes, and the adapter count
		// drops to 2 without rebuilding the activity.
		CarData.press(oil, DialogInterface.BUTTON_NEUTRAL);
		CarData.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, CarData.dao(OilChange.class).countOf());
		assertEquals(2, list.getAdapter().getCount());

		// Deleting the two remaining rows from position 0 empties the list, after which the
		// activity toasts noRecords and finishes.
		CarData.press(tap(list, 0), DialogInterface.BUTTON_NEUTRAL);
		CarData.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		CarData.press(tap(list, 0), DialogInterface.BUTTON_NEUTRAL);
		CarData.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.noRecords), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editThatMovesRecordReopensViewOfThatRecord() throws Exception {
		Car car = CarData.car("Лада");
		CarData.filling(car, 5, 1000, 40, 10000);
		Service service = CarData.service(car, 70, 300, 9000);
		RecordListActivity activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.view_records_lw);
		// Position 1 is the service, which sits below the filling made with 5. Setting its date to
		// yesterday should lift it to the top.
		CarData.press(tap(list, 1), DialogInterface.BUTTON_POSITIVE);
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		long yesterday = System.currentTimeMillis() - CarData.DAY;
		((DatePickerWithLabel) form.findViewById(R.id.edit_record_datetime)).setMillis(yesterday);
		CarData.click(form, R.id.edit_record_OKbutton);

		// Row 0 must now carry the service's id plus the offset the adapter adds to service ids,
		// so the list was reloaded with the moved record first.
		assertEquals(service._id + 0x080000, list.getAdapter().getItemId(0));
		// Saving reopens a view dialog for the same record, showing the new date in dd/MM/yyyy.
		View shown = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals(service.workDescription, CarData.shown(shown, R.id.view_record_work));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(yesterday)), CarData.shown(shown, R.id.view_record_datetime));
	}
}
