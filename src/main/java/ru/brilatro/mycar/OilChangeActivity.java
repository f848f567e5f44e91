/*
 * Screen for recording one oil change. onCreate gets the OilChange DAO from the shared database
 * helper and binds the labelled inputs and the Add and Cancel buttons. On Add, collectValues
 * copies every widget into the one oilChange object. onClick saves it only when cost, liters,
 * odometer reading and date are all nonzero, then closes; otherwise it shows the required-fields
 * toast and stays open. Cancel closes without saving, and a DAO or save failure is logged and
 * rethrown.
 */
package ru.brilatro.mycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.mycar.widget.SpinnerWithLabel;
import ru.brilatro.shared.CustomActivity;

public class OilChangeActivity extends CustomActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    SpinnerWithLabel oilChangeCar;
    EditTextWithLabel oilChangeBrand;
    DatePickerWithLabel oilChangeDate;
    EditTextWithLabel oilChangeLiters;
    EditTextWithLabel oilChangeCost;
    EditTextWithLabel oilChangeOdometer;

    /**
     * Set in onCreate before the listeners are attached, so onClick can rely on it.
     */
    Dao<OilChange, Integer> oilChangeDao;

    /**
     * Reused across Add taps; collectValues sets each of its fields on every tap.
     */
    OilChange oilChange = new OilChange();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_oil_change);

        // getDao throws checked SQLException; rethrowing it unchecked stops the screen from
        // starting without a DAO.
        try {
            oilChangeDao = getDatabaseHelper().getDao(OilChange.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create DAO object");
            throw new RuntimeException(e);
        }

        oilChangeCar = (SpinnerWithLabel) findViewById(R.id.add_rec_car);
        // The brand box is bound to the add_rec_mark id in the add_oil_change layout.
        oilChangeBrand = (EditTextWithLabel) findViewById(R.id.add_rec_mark);
        oilChangeDate = (DatePickerWithLabel) findViewById(R.id.add_rec_datetime);
        oilChangeLiters = (EditTextWithLabel) findViewById(R.id.add_rec_liters);
        oilChangeCost = (EditTextWithLabel) findViewById(R.id.add_rec_full_cost);
        oilChangeOdometer = (EditTextWithLabel) findViewById(R.id.add_rec_odometer);

        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // finish() does not leave onClick, so the Add check still runs; the ids differ, so only
        // one branch acts.
        if (v.getId() == R.id.btnCancel) {
            finish();
        }
        if (v.getId() == R.id.btnAdd) {

            // Non-numeric text ends the tap here with the toast, and nothing is saved.
            try {
                collectValues();
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG).show();
                return;
            }

            // Zero means missing: a blank box or a typed "0" for cost, liters or odometer, or a
            // date of 0 millis, shows the toast instead of saving.
            if (oilChange.cost != 0 && oilChange.liters != 0 && oilChange.odometerReading != 0 && oilChange.datetime != 0) {
                try {
                    // ORMLite's createOrUpdate inserts the row, or updates it when a row with the
                    // same id already exists.
                    oilChangeDao.createOrUpdate(oilChange);
                } catch (SQLException e) {
                    Log.e(TAG, "Can't create or update car record");
                    throw new RuntimeException(e);
                }
                // Reached only when the save did not throw.
                finish();
            } else {
                Toast.makeText(this, R.string.requiredFields, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void collectValues() {
        // The spinner's selected item id becomes the car id; MainActivity opens this screen only
        // when at least one car exists.
        oilChange.carId = oilChangeCar.getSelectedItemId();
        // Empty boxes are read as 0, not left at an earlier value; text that is not a number
        // throws NumberFormatException, which onClick refuses.
        if (!TextUtils.isEmpty(oilChangeCost.getEditText())) {
            oilChange.cost = Float.parseFloat(oilChangeCost.getEditText());
        } else {
            oilChange.cost = 0;
        }
        oilChange.datetime = oilChangeDate.getMillis();
        // The oil brand is stored as entered, even when empty, since onClick does not check it.
        oilChange.oilBrand = oilChangeBrand.getEditText();
        if (!TextUtils.isEmpty(oilChangeLiters.getEditText())) {
            oilChange.liters = Float.parseFloat(oilChangeLiters.getEditText());
        } else {
            oilChange.liters = 0;
        }
        if (!TextUtils.isEmpty(oilChangeOdometer.getEditText())) {
            // Integer.parseInt refuses decimals, so an odometer of "98000.5" throws, while cost
            // and liters accept them.
            oilChange.odometerReading = Integer.parseInt(oilChangeOdometer.getEditText());
        } else {
            oilChange.odometerReading = 0;
        }
    }
}
