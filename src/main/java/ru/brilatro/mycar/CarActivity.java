/*
 * Shows a form for a new car and stores what the user enters through an ORMLite DAO. onCreate gets
 * the DAO from the base activity's database helper, creates one empty Car and binds the labelled
 * input views. Tapping add copies the fields into that Car through collectValues, refuses
 * unparseable numbers or an empty name with a toast, and otherwise calls createOrUpdate and
 * closes. Tapping cancel just closes the screen.
 */
package ru.brilatro.mycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.shared.CustomActivity;

/**
 * Adding record for car information
 */
public class CarActivity extends CustomActivity implements View.OnClickListener
{
    // ORMLite DAO objects
    Dao<Car, Integer> dao;

    /**
     * Tag for logging
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Car model object
     */
    private Car car;

    // Declarations EditTexts for save user data
    EditTextWithLabel carName;
    EditTextWithLabel carManufacturer;
    EditTextWithLabel carModel;
    EditTextWithLabel carEngineCapacity;
    EditTextWithLabel carCost;
    EditTextWithLabel carColor;
    EditTextWithLabel carVin;
    EditTextWithLabel carBodyType;
    EditTextWithLabel carOdometer;
    DatePickerWithLabel carReleaseDate;
    DatePickerWithLabel carPurchaseDate;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_car);
        try
        {
            // Without the DAO the screen cannot save, so a SQLException is rethrown unchecked and
            // stops the activity from being created.
            dao = getDatabaseHelper().getDao(Car.class);
            // This single Car is reused across taps, so values from a refused tap stay in it until
            // collectValues overwrites them.
            car = new Car();
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't create Car DAO");
            throw new RuntimeException(e);
        }

        // Getting view objects
        carName = (EditTextWithLabel) findViewById(R.id.carName);
        carManufacturer = (EditTextWithLabel) findViewById(R.id.carManufacturer);
        carModel = (EditTextWithLabel) findViewById(R.id.carModel);
        carEngineCapacity = (EditTextWithLabel) findViewById(R.id.carEngineCapacity);
        carCost = (EditTextWithLabel) findViewById(R.id.carCost);
        carColor = (EditTextWithLabel) findViewById(R.id.carColor);
        carVin = (EditTextWithLabel) findViewById(R.id.carVin);
        carBodyType = (EditTextWithLabel) findViewById(R.id.carBodyType);
        carOdometer = (EditTextWithLabel) findViewById(R.id.carOdometer);
        carReleaseDate = (DatePickerWithLabel) findViewById(R.id.carReleaseDate);
        carPurchaseDate = (DatePickerWithLabel) findViewById(R.id.carPurchaseData);

        // Setting onClickListener for buttons
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

    }

    /**
     * Collect information from EditText views and setting values to Car object.
     */
    private void collectValues()
    {
        // Text fields are copied as they are; only the numeric fields below are parsed.
        car.name = carName.getEditText();
        car.manufacturer = carManufacturer.getEditText();
        car.model = carModel.getEditText();

        // Empty numeric fields are read as 0, so a value from an earlier, refused tap is not
        // kept. Text that is not a number throws NumberFormatException, which onClick refuses.
        if (!TextUtils.isEmpty(carEngineCapacity.getEditText()))
        {
            car.engineCapacity = Integer.parseInt(carEngineCapacity.getEditText());
        }
        else
        {
            car.engineCapacity = 0;
        }

        if (!TextUtils.isEmpty(carCost.getEditText()))
        {
            car.cost = Float.parseFloat(carCost.getEditText());
        }
        else
        {
            car.cost = 0;
        }

        car.color = carColor.getEditText();
        car.vin = carVin.getEditText();
        car.bodyType = carBodyType.getEditText();

        if (!TextUtils.isEmpty(carOdometer.getEditText()))
        {
            car.odometerReading = Integer.parseInt(carOdometer.getEditText());
        }
        else
        {
            car.odometerReading = 0;
        }

        // The dates are stored as milliseconds taken from the pickers.
        car.releaseDate = carReleaseDate.getMillis();
        car.purchaseDate = carPurchaseDate.getMillis();

    }

    // Обработка нажатий на кнопки
    // TODO Кнопка добавить нуждается в рефакторинге
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnCancel)
        {
            // The two id checks are independent, but a view cannot have both ids, so only one
            // branch runs.
            finish();
        }

        if (v.getId() == R.id.btnAdd)
        {

            try
            {
                // If cost is, say, "abc", the name, manufacturer, model and engine capacity are
                // already copied when parsing fails, but nothing is written to the database.
                collectValues();
            }
            catch (NumberFormatException e)
            {
                Toast.makeText(CarActivity.this, R.string.requiredFields, Toast.LENGTH_LONG).show();
                return;
            }

            // The name is the only field that must be filled in before saving.
            if (TextUtils.isEmpty(car.name))
            {
                Toast.makeText(CarActivity.this, R.string.requiredFields, Toast.LENGTH_LONG).show();
            }
            else
            {
                try
                {
                    // createOrUpdate inserts the car or updates it, depending on whether a row
                    // with its id already exists.
                    dao.createOrUpdate(car);
                }
                catch (SQLException e)
                {
                    Log.e(TAG, "Can't create or update car record");
                    throw new RuntimeException(e);
                }
                // Returning to the list makes CarListActivity.onResume rebuild its cursor, so the
                // new car appears there.
                finish();
            }
        }
    }
}
