/*
 * Lists every row of the statistics table, newest first, and lets the user view, edit or delete
 * one through a chain of dialogs. Each row carries a type that names the table its record lives in
 * and an innerId that is that record's key. The dialogs read both from the shared cursor at a list
 * position, then load the full record through ORMLite DAOs for that type. draw() rebuilds the
 * cursor and adapter on each resume and after each change. The view dialog opens the edit and
 * delete dialogs, and cancelling either one returns to it.
 */
package ru.brilatro.mycar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.mycar.widget.SpinnerWithLabel;
import ru.brilatro.mycar.widget.TextViewWithLabel;
import ru.brilatro.shared.CustomActivity;

public class RecordListActivity extends CustomActivity {
	private final String TAG = getClass().getSimpleName();
	private ListView recordlistView;
	/**
	 * Shared by draw and every dialog method, which move it to a position and read the current
	 * row; each draw replaces it, so positions always refer to the latest draw.
	 */
	private Cursor cursor;
	RecordAdapter recordAdapter;
	/**
	 * Taken from the helper in draw and reused by the delete dialog for its delete.
	 */
	SQLiteDatabase db;

	/**
	 * {@inheritDoc}
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on every resume rebuilds the query, so the list reflects the table as it is
		// when the screen comes back.
		draw();
	}

	/**
	 * Draw ListView.
	 * 
	 */
	private void draw() {

		db = getDatabaseHelper().getReadableDatabase();
		// The cursor of the last draw is no longer shown once the new adapter is set.
		if (cursor != null) {
			// Unmanaging before close keeps the activity from later requerying or closing a cursor
			// that is already closed.
			stopManagingCursor(cursor);
			cursor.close();
		}
		// All columns, ordered by datetime descending, so position 0 is the newest record; the
		// adapter and positionOf rely on the table's _id column.
		cursor = db.query("statistics", null, null, null, null,
				null, "datetime DESC");
		startManagingCursor(cursor);

		// Columns map pairwise to the view ids, so misc lands in the liters view; RecordAdapter
		// then overwrites the datetime text with a formatted date.
		String[] columns = new String[] { "datetime", "odometer", "cost",
				"misc" };
		int[] to = new int[] { R.id.view_rec_txw_datetime,
				R.id.view_rec_txw_odometer, R.id.view_rec_txw_cost,
				R.id.view_rec_txw_liters };

		recordAdapter = new RecordAdapter(this, R.layout.record_item, cursor,
				columns, to);
		recordlistView = (ListView) findViewById(R.id.view_records_lw);

		recordlistView.setAdapter(recordAdapter);

		recordlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// id is the _id the cursor adapter reports for the clicked row, and position is
				// its place in the list; both are handed on through every dialog.
				showViewRecordDialog(id,position);
			}

		});
		// An empty table shows a message and closes the screen. Deleting the last record ends here
		// too, because the delete path calls draw.
		if (cursor.getCount() == 0) {
			Toast.makeText(RecordListActivity.this, R.string.noRecords,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Position of the row with this _id in the list as drawn now.
	 */
	private int positionOf(long id) {
		// Linear scan that leaves the cursor on the matching row. If no row has this id, the loop
		// stops after the last row, and the returned position equals getCount(), one past the end.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			if (cursor.getLong(cursor.getColumnIndex("_id")) == id)
				break;
		return cursor.getPosition();
	}

	/**
	 * Shows Dialog, where you can delete current record from records list.
	 * If cancelled, you go to ViewRecordDialog again.
	 * 
	 * @param id
	 *            Row id of the clicked item.
	 * @param position
	 *            Position of the record in the list.
	 */
	protected void showDeleteRecordDialog(final long id,final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.areYouSure);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// type and innerId are read when OK is pressed, from the row at the position held
				// since the view dialog opened.
				cursor.moveToPosition(position);
				String type = cursor
						.getString(cursor.getColumnIndex("type"));
				int innerId = cursor.getInt(cursor
						.getColumnIndex("innerId"));
				// type is used as the table name and innerId as that table's _id; for example,
				// type filling with innerId 7 runs a delete on row 7 of table filling.
				db.delete(type, "_id = " + innerId, null);
				cursor.requery();
				// draw closes this cursor and opens a fresh one, then sets a new adapter on the
				// list.
				draw();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showViewRecordDialog(id, position);
			}
		});
		builder.show();
	}

	/**
	 * Opens a form prefilled from the record at position and hides the fields its type does not
	 * use. Save validates the input, writes the record, redraws and reopens the view dialog;
	 * Cancel goes straight back to the view dialog.
	 */
	protected void showEditRecordDialog(final long id,final int position) {
		final Dialog editDialog = new Dialog(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.edit_one_record,
				null);
		final SpinnerWithLabel car = (SpinnerWithLabel) textEntryView
				.findViewById(R.id.edit_record_car);
		final EditTextWithLabel station = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_station);
		final EditTextWithLabel brand = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_brand);
		final DatePickerWithLabel date = (DatePickerWithLabel) textEntryView
				.findViewById(R.id.edit_record_datetime);
		final EditTextWithLabel liters = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_liters);
		final EditTextWithLabel work = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_work);
		final EditTextWithLabel cost = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_full_cost);
		final EditTextWithLabel odometer = (EditTextWithLabel) textEntryView
				.findViewById(R.id.edit_record_odometer);
		// The key and type are captured once here. The save handler uses these finals rather than
		// the cursor, so it always writes the record that was opened.
		cursor.moveToPosition(position);
		final int realId = cursor.getInt(cursor.getColumnIndex("innerId"));
		final String type = cursor.getString(cursor.getColumnIndex("type"));
		// Any type other than filling or oilChange is loaded as a Service.
		if ("filling".equals(type)) {
			try {
				Dao<Filling, Integer> fillingDao = getDatabaseHelper()
						.getDao(Filling.class);
				Filling filling = fillingDao.queryForId(realId);
				car.setSelection(filling.carId);
				station.setEditText(filling.fillingStation);

				date.setMillis(filling.datetime);
				// Float.toString shows whole numbers with a decimal, e.g. 40 litres appears as
				// 40.0.
				liters.setEditText(Float.toString(filling.liters));
				cost.setEditText(Float.toString(filling.cost));
				odometer.setEditText(Integer.toString(filling.odometerReading));
				work.setVisibility(View.GONE);
				brand.setVisibility(View.GONE);
			} catch (SQLException e) {
				// SQL failures are rethrown unchecked instead of showing a partly filled form.
				throw new RuntimeException(e);
			}
		} else if ("oilChange".equals(type)) {
			try {
				Dao<OilChange, Integer> oilChangeDao = getDatabaseHelper()
						.getDao(OilChange.class);
				OilChange oilChange = oilChangeDao.queryForId(realId);
				car.setSelection(oilChange.carId);
				brand.setEditText(oilChange.oilBrand);

				date.setMillis(oilChange.datetime);
				liters.setEditText(Float.toString(oilChange.liters));
				cost.setEditText(Float.toString(oilChange.cost));
				odometer.setEditText(Integer.toString(oilChange.odometerReading));
				work.setVisibility(View.GONE);
				station.setVisibility(View.GONE);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				Dao<Service, Integer> serviceDao = getDatabaseHelper()
						.getDao(Service.class);
				Service service = serviceDao.queryForId(realId);
				car.setSelection(service.carId);
				station.setEditText(service.serviceCenter);

				date.setMillis(service.datetime);
				work.setEditText(service.workDescription);
				cost.setEditText(Float.toString(service.cost));
				odometer.setEditText(Integer.toString(service.odometerReading));
				liters.setVisibility(View.GONE);
				brand.setVisibility(View.GONE);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

		}

		// save values
		Button save = (Button) textEntryView
				.findViewById(R.id.edit_record_OKbutton);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ("filling".equals(type)) {
					// A fresh object carrying the original key; createOrUpdate finds that id and
					// updates the existing row instead of inserting a new one.
					Filling filling = new Filling();
					filling._id = realId;
					filling.carId = car.getSelectedItemId();
					filling.fillingStation = station.getEditText();
					filling.datetime = date.getMillis();
					// An empty field leaves the value at zero, which the check below then rejects
					// as missing; a field that holds no number is refused the same way.
					try {
						if (!TextUtils.isEmpty(liters.getEditText()))
							filling.liters = Float.parseFloat(liters.getEditText());
						if (!TextUtils.isEmpty(cost.getEditText()))
							filling.cost = Float.parseFloat(cost.getEditText());
						if (!TextUtils.isEmpty(odometer.getEditText()))
							filling.odometerReading = Integer.parseInt(odometer.getEditText());
					} catch (NumberFormatException e) {
						Toast.makeText(RecordListActivity.this,
								R.string.requiredFields, Toast.LENGTH_LONG).show();
						return;
					}

					// All four values must be non-zero. For example, an empty odometer field stays
					// 0, so the save is refused with the required-fields message and the form
					// stays open for correction.
					if (!((filling.cost == 0) || (filling.liters == 0)
							|| (filling.odometerReading == 0) || (filling.datetime == 0))) {

						Dao<Filling, Integer> fillingDao;
						try {
							fillingDao = getDatabaseHelper().getDao(Filling.class);
							fillingDao.createOrUpdate(filling);

						} catch (SQLException e) {
							throw new RuntimeException(e);

						}

						// The list is redrawn before the view dialog reopens; the edited row may
						// have moved, so that dialog reads it at the position of its id.
						draw();
						editDialog.dismiss();
						showViewRecordDialog(id, positionOf(id));
					} else
						Toast.makeText(RecordListActivity.this,
								R.string.requiredFields, Toast.LENGTH_LONG).show();

				} else
					if ("oilChange".equals(type)) {
						// Same steps as the filling branch, with the oil brand field in place of
						// the station.
						OilChange oilChange = new OilChange();
						oilChange._id = realId;
						oilChange.carId = car.getSelectedItemId();
						oilChange.oilBrand = brand.getEditText();
						oilChange.datetime = date.getMillis();
						try {
							if (!TextUtils.isEmpty(liters.getEditText()))
								oilChange.liters = Float.parseFloat(liters.getEditText());
							if (!TextUtils.isEmpty(cost.getEditText()))
								oilChange.cost = Float.parseFloat(cost.getEditText());
							if (!TextUtils.isEmpty(odometer.getEditText()))
								oilChange.odometerReading = Integer.parseInt(odometer.getEditText());
						} catch (NumberFormatException e) {
							Toast.makeText(RecordListActivity.this,
									R.string.requiredFields, Toast.LENGTH_LONG).show();
							return;
						}

						if (!((oilChange.cost == 0) || (oilChange.liters == 0)
								|| (oilChange.odometerReading == 0) || (oilChange.datetime == 0))) {

							Dao<OilChange, Integer> oilChangeDao;
							try {
								oilChangeDao = getDatabaseHelper().getDao(OilChange.class);
								oilChangeDao.createOrUpdate(oilChange);

							} catch (SQLException e) {
								throw new RuntimeException(e);

							}

							draw();
							editDialog.dismiss();
							showViewRecordDialog(id, positionOf(id));
						} else
							Toast.makeText(RecordListActivity.this,
									R.string.requiredFields, Toast.LENGTH_LONG).show();
					} else {
						// Service records carry a work description and have no litres value.
						Service service = new Service();
						service._id = realId;
						service.carId = car.getSelectedItemId();
						service.serviceCenter = station.getEditText();
						service.datetime = date.getMillis();
						service.workDescription = work.getEditText();
						try {
							if (!TextUtils.isEmpty(cost.getEditText()))
								service.cost = Float.parseFloat(cost.getEditText());
							if (!TextUtils.isEmpty(odometer.getEditText()))
								service.odometerReading = Integer.parseInt(odometer.getEditText());
						} catch (NumberFormatException e) {
							Toast.makeText(RecordListActivity.this,
									R.string.requiredFields, Toast.LENGTH_LONG).show();
							return;
						}

						// Service has no litres, so only cost, odometer and date are required
						// here.
						if (!((service.cost == 0) || (service.odometerReading == 0) || (service.datetime == 0))) {

							Dao<Service, Integer> serviceDao;
							try {
								serviceDao = getDatabaseHelper().getDao(Service.class);
								serviceDao.createOrUpdate(service);

							} catch (SQLException e) {
								throw new RuntimeException(e);

							}

							draw();
							editDialog.dismiss();
							showViewRecordDialog(id, positionOf(id));
						} else
							Toast.makeText(RecordListActivity.this,
									R.string.requiredFields, Toast.LENGTH_LONG).show();
					}

			}
		});

		Button cancel = (Button) textEntryView
				.findViewById(R.id.edit_record_Cancelbutton);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editDialog.cancel();
				// No redraw has happened since the form opened, so the original position still
				// points at this record.
				showViewRecordDialog(id, position);
			}
		});

		editDialog.setTitle(R.string.editRecord);
		editDialog.setContentView(textEntryView);
		// The back key cannot close the form, so the user leaves it only through Save or Cancel,
		// and both paths lead back to the view dialog.
		editDialog.setCancelable(false);
		editDialog.show();
	}

	/**
	 * Shows one record read-only. The row at position gives its type and key, and the full record
	 * and its car's name are loaded through the DAOs. The Edit and Delete buttons pass the same id
	 * and position on.
	 */
	protected void showViewRecordDialog(final long id, final int position) {
		cursor.moveToPosition(position);
		final int realId = cursor.getInt(cursor.getColumnIndex("innerId"));
		final String type = cursor.getString(cursor.getColumnIndex("type"));

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.view_one_record,
				null);
		TextViewWithLabel car = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_car);
		TextViewWithLabel datetime = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_datetime);
		TextViewWithLabel full_cost = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_full_cost);

		TextViewWithLabel liters = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_liters);

		TextViewWithLabel station = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_station);
		TextViewWithLabel odometer = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_odometer);

		TextViewWithLabel brand = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_brand);
		TextViewWithLabel work = (TextViewWithLabel) textEntryView
				.findViewById(R.id.view_record_work);

		if ("filling".equals(type)) {
			try {
				Dao<Filling, Integer> fillingDao = getDatabaseHelper()
						.getDao(Filling.class);
				Dao<Car, Integer> carDao = getDatabaseHelper()
						.getDao(Car.class);
				Filling filling = fillingDao.queryForId(realId);
				// The car's display name comes from a second lookup by carId in the Car table.
				String car_name = carDao.queryForId(filling.carId).name;
				car.setTextText(car_name);
				// Formats with the same dd/MM/yyyy pattern the list uses; java.sql.Date here is a
				// subclass of java.util.Date built from the same milliseconds.
				datetime.setTextText(new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date(filling.datetime)));
				full_cost.setTextText(Float.toString(filling.cost));
				liters.setTextText(Float.toString(filling.liters));
				station.setTextText(filling.fillingStation);
				odometer.setTextText(Integer.toString(filling.odometerReading));

				// Fields that the filling type does not use are hidden so that the dialog shows
				// only relevant rows.
				brand.setVisibility(View.GONE);
				work.setVisibility(View.GONE);

			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		} else if ("oilChange".equals(type)) {
			try {
				Dao<OilChange, Integer> oilChangeDao = getDatabaseHelper()
						.getDao(OilChange.class);
				Dao<Car, Integer> carDao = getDatabaseHelper()
						.getDao(Car.class);
				OilChange oilChange = oilChangeDao.queryForId(realId);
				String car_name = carDao.queryForId(oilChange.carId).name;
				car.setTextText(car_name);
				datetime.setTextText(new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date(oilChange.datetime)));
				full_cost.setTextText(Float.toString(oilChange.cost));
				liters.setTextText(Float.toString(oilChange.liters));
				brand.setTextText(oilChange.oilBrand);
				odometer.setTextText(Integer.toString(oilChange.odometerReading));

				station.setVisibility(View.GONE);
				work.setVisibility(View.GONE);

			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				Dao<Service, Integer> serviceDao = getDatabaseHelper()
						.getDao(Service.class);
				Dao<Car, Integer> carDao = getDatabaseHelper()
						.getDao(Car.class);
				Service service = serviceDao.queryForId(realId);
				String car_name = carDao.queryForId(service.carId).name;
				car.setTextText(car_name);
				datetime.setTextText(new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date(service.datetime)));
				full_cost.setTextText(Float.toString(service.cost));
				work.setTextText(service.workDescription);
				station.setTextText(service.serviceCenter);
				odometer.setTextText(Integer.toString(service.odometerReading));

				brand.setVisibility(View.GONE);
				liters.setVisibility(View.GONE);

			} catch (SQLException e) {
				throw new RuntimeException(e);

			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setView(textEntryView).setTitle(R.string.recordsView);
		builder.setPositiveButton(R.string.edit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				showEditRecordDialog(id, position);

			}
		});
		// The handler is empty because an AlertDialog dismisses itself on any button click, so
		// Back simply closes the dialog.
		builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setNeutralButton(R.string.delete,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDeleteRecordDialog(id, position);
					}
				});
		builder.show();

	}
}
