/*
 * Screen for recording one fuel filling. onCreate gets the Filling DAO from the shared database
 * helper and binds the labelled input widgets and the Add and Cancel buttons. On Add,
 * collectValues copies every widget into the one filling object. onClick saves it only when cost,
 * liters, odometer reading and date are all nonzero, then closes the screen; otherwise it shows
 * the required-fields toast and stays open. Cancel closes without saving, and a DAO or save
 * failure is logged and rethrown as RuntimeException.
 */
package ru.brilatro.mycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.mycar.widget.SpinnerWithLabel;
import ru.brilatro.shared.CustomActivity;

public class FillingActivity extends CustomActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    SpinnerWithLabel fillingCar;
    EditTextWithLabel fillingStation;
    DatePickerWithLabel fillingDate;
    EditTextWithLabel fillingLiters;
    EditTextWithLabel fillingCost;
    EditTextWithLabel fillingOdometer;

    /**
     * Set in onCreate before any listener is attached, so onClick can use it without a null check.
     */
    Dao<Filling, Integer> fillingDao;

    /**
     * One instance is reused across Add taps; collectValues sets each of its fields on every tap.
     */
    Filling filling = new Filling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_filling);

        // getDao throws checked SQLException; rethrowing it unchecked stops the screen from
        // starting without a DAO.
        try {
            fillingDao = getDatabaseHelper().getDao(Filling.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create DAO object");
            throw new RuntimeException(e);
        }

        fillingCar = (SpinnerWithLabel) findViewById(R.id.add_rec_car);
        fillingStation = (EditTextWithLabel) findViewById(R.id.add_rec_station);
        fillingDate = (DatePickerWithLabel) findViewById(R.id.add_rec_datetime);
        fillingLiters = (EditTextWithLabel) findViewById(R.id.add_rec_liters);
        fillingCost = (EditTextWithLabel) findViewById(R.id.add_rec_full_cost);
        fillingOdometer = (EditTextWithLabel) findViewById(R.id.add_rec_odometer);

        // Both buttons share this activity as listener, and onClick tells them apart by view id.
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // finish() does not return from onClick, so the Add check below still runs; the ids
        // differ, so only one branch acts.
        if (v.getId() == R.id.btnCancel) {
            finish();
        }
        if (v.getId() == R.id.btnAdd) {

            // A non-numeric entry ends the tap here with the toast and nothing is saved; the next
            // tap overwrites the object again.
            try {
                collectValues();
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG).show();
                return;
            }

            // Zero stands for missing: a blank box and a typed "0" both give 0 and are refused,
            // and so is a date of 0 millis.
            if (filling.cost != 0 && filling.liters != 0 && filling.odometerReading != 0 && filling.datetime != 0) {
                try {
                    Log.i(TAG, "cost = " + filling.cost);
                    // ORMLite's createOrUpdate inserts the row, or updates it when a row with its
                    // id already exists.
                    fillingDao.createOrUpdate(filling);
                } catch (SQLException e) {
                    Log.e(TAG, "Can't create or update car record");
                    throw new RuntimeException(e);
                }
                // Reached only after a successful save; a save failure throws before this.
                finish();
            } else {
                Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void collectValues() {
        // The spinner's selected item id becomes the car id; MainActivity opens this screen only
        // when the car table is not empty.
        filling.carId = fillingCar.getSelectedItemId();
        // Blank boxes are read as 0 rather than parsed, since parsing "" throws
        // NumberFormatException; non-numeric text still throws, and onClick refuses it.
        if (!TextUtils.isEmpty(fillingCost.getEditText())) {
            filling.cost = Float.parseFloat(fillingCost.getEditText());
        } else {
            filling.cost = 0;
        }
        filling.datetime = fillingDate.getMillis();
        // The station name is stored as entered, even when empty, since onClick does not check it.
        filling.fillingStation = fillingStation.getEditText();
        if (!TextUtils.isEmpty(fillingLiters.getEditText())) {
            filling.liters = Float.parseFloat(fillingLiters.getEditText());
        } else {
            filling.liters = 0;
        }
        if (!TextUtils.isEmpty(fillingOdometer.getEditText())) {
            // The odometer is parsed as an int, so "1200.5" throws and is refused, while cost and
            // liters accept decimals.
            filling.odometerReading = Integer.parseInt(fillingOdometer.getEditText());
        } else {
            filling.odometerReading = 0;
        }
    }
}
