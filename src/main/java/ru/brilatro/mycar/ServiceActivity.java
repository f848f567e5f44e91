/*
 * Form that adds a service record. onCreate gets the Service DAO and the form widgets, and a tap
 * on Add copies the widgets into the shared service object. It then checks that cost, odometer and
 * date are non-zero, writes the record and closes. Non-numeric or missing required values show a
 * message and keep the form open.
 */
package ru.brilatro.mycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.mycar.widget.SpinnerWithLabel;
import ru.brilatro.shared.CustomActivity;

public class ServiceActivity extends CustomActivity implements View.OnClickListener{
	private final String TAG = getClass().getSimpleName();
	Dao<Service, Integer> ServiceDao;
	SpinnerWithLabel serviceCar;
	DatePickerWithLabel serviceDate;
	EditTextWithLabel serviceCompanyName;
	EditTextWithLabel serviceWorkDescription;
	EditTextWithLabel serviceCost;
	EditTextWithLabel serviceOdometer;
	/**
	 * A single instance is reused across taps; collectValues sets each of its fields on every tap.
	 */
	Service service = new Service();

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_service);

		try {
			ServiceDao = getDatabaseHelper().getDao(Service.class);
		} catch (SQLException e) {
			Log.e(TAG, "Can't create DAO object");
			throw new RuntimeException(e);
		}

		serviceCar = (SpinnerWithLabel) findViewById(R.id.add_rec_car);
		serviceCompanyName = (EditTextWithLabel) findViewById(R.id.add_rec_service);
		serviceDate = (DatePickerWithLabel) findViewById(R.id.add_rec_datetime);
		serviceWorkDescription = (EditTextWithLabel) findViewById(R.id.add_rec_work);
		serviceCost = (EditTextWithLabel) findViewById(R.id.add_rec_full_cost);
		serviceOdometer= (EditTextWithLabel) findViewById(R.id.add_rec_odometer);
		
		// Both buttons share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.btnAdd).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnCancel) {
			// No return follows, but the Add check below cannot match the Cancel button's id.
			finish();
		}

		if (v.getId() == R.id.btnAdd) {
			try {
				collectValues();
			} catch (NumberFormatException e) {
				Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG)
						.show();
				return;
			}

			// For example, cost 1500 with an empty odometer reads odometer as 0, so the record is
			// refused and the form stays open.
			if (!((service.cost == 0) || (service.odometerReading == 0) || (service.datetime == 0))) {

				try {
					ServiceDao.createOrUpdate(service);
				} catch (SQLException e) {
					Log.e(TAG, "Can't create or update car record");
					throw new RuntimeException(e);
				}
				// Finishing right after the write returns to the previous screen, and the record
				// list redraws on resume.
				finish();
			} else
				Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG)
						.show();
		}
	}

	/**
	 * Copies every form widget into the shared service object. If the cost parse throws, the
	 * fields after it keep their previous values until the next tap overwrites them.
	 */
	private void collectValues() {

		service.carId = serviceCar.getSelectedItemId();
		// An empty field is read as 0, not left at the previous value; non-numeric text makes
		// the parse throw, and onClick refuses it.
		if (!TextUtils.isEmpty(serviceCost.getEditText()))
			service.cost = Float.parseFloat(serviceCost.getEditText());
		else
			service.cost = 0;
		// Date milliseconds come from the picker; a value of 0 would fail the required check in
		// onClick.
		service.datetime = serviceDate.getMillis();
		service.serviceCenter = serviceCompanyName.getEditText();
		service.workDescription = serviceWorkDescription.getEditText();
		if (!TextUtils.isEmpty(serviceOdometer.getEditText()))
			service.odometerReading = Integer.parseInt(serviceOdometer.getEditText());
		else
			service.odometerReading = 0;
	}

}
