/*
 * Lists the stored cars and lets the user view, edit and delete them through dialogs. onCreate
 * gets four DAOs and sends the add button to CarActivity. Each onResume compiles a select-all Car
 * query into an Android Cursor, closes the previous cursor and binds the name column to the list.
 * Tapping a row opens a view dialog for the Car with that row id; the edit and delete dialogs lead
 * back to it, and both call cursor.requery after writing so the list shows the change. onDestroy
 * closes the cursor.
 */
package ru.brilatro.mycar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.DatePickerWithLabel;
import ru.brilatro.mycar.widget.EditTextWithLabel;
import ru.brilatro.mycar.widget.TextViewWithLabel;
import ru.brilatro.shared.CustomActivity;

/**
 * Displaying of saved car information
 */
public class CarListActivity extends CustomActivity
{
    // LogCat tag
    private final String TAG = getClass().getSimpleName();

    // ORMLite DAO objects
    Dao<Car, Integer> carDao;
    /**
     * These three DAOs are used only to delete a removed car's filling, oil change and service
     * rows by carId.
     */
    Dao<Filling, Integer> fillingDao;
    Dao<OilChange, Integer> oilChangeDao;
    Dao<Service, Integer> serviceDao;

    // Cursor setting for simple cursor adapter
    Cursor cursor;

    // Declaring ListView and adapter
    SimpleCursorAdapter carAdapter;
    ListView carListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list);
        try
        {
            // All four DAOs come from the same helper, and failing to get any one of them is
            // fatal.
            carDao = getDatabaseHelper().getDao(Car.class);
            fillingDao = getDatabaseHelper().getDao(Filling.class);
            oilChangeDao = getDatabaseHelper().getDao(OilChange.class);
            serviceDao = getDatabaseHelper().getDao(Service.class);
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't create DAO object");
            throw new RuntimeException(e);
        }

        carListView = (ListView) findViewById(R.id.carListView);

        // Obtain link to button and set listener
        findViewById(R.id.btnAddNewCar).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // When CarActivity finishes, this activity resumes and rebuilds the list, so the
                // added car shows up.
                Intent intent = new Intent(CarListActivity.this, CarActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // The builder has no where clause, so the query selects every Car row.
            QueryBuilder<Car, Integer> carBuilder = carDao.queryBuilder();
            PreparedQuery<Car> preparedQuery = carBuilder.prepare();
            // Compiled on the read-only connection; casting to the Android statement type is what
            // provides getCursor, which SimpleCursorAdapter needs.
            @SuppressWarnings("unchecked") AndroidCompiledStatement compiledStatement =
                    (AndroidCompiledStatement) preparedQuery.compile(getDatabaseHelper()
                            .getConnectionSource().getReadOnlyConnection(),
                            StatementBuilder.StatementType.SELECT);
            // The cursor of the last resume is closed before a new one takes its place
            if (cursor != null)
                cursor.close();
            // Selecting all values and put them in to cursor
            cursor = compiledStatement.getCursor();

            // Генерация источника данных для ListView
            carAdapter = new SimpleCursorAdapter(this,
                    R.layout.car_list_item, cursor, new String[]{"name"},
                    new int[]{R.id.carListItem});
            // The adapter and the click listener are rebuilt on every resume, together with the
            // new cursor.
            carListView.setAdapter(carAdapter);
            // Открытие диалога просмотра по нажатию на элемент списка
            carListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id)
                {
                    // The id is the row id the adapter read from the cursor; the dialogs use it as
                    // the Car's primary key.
                    CallViewCarDialog(id, position);
                }
            });
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't create DAO");
            throw new RuntimeException(e);
        }
    }

    /**
     * Checking Id of clicked item. And calling dialog for view car information
     */
    private void CallViewCarDialog(final long id, final int position)
    {
        // Our Car object
        Car car;

        try
        {
            // Logging id
            Log.i(TAG, "id = " + id);

            // Choosing Car object with selected id
            car = carDao.queryForId((int) id);

            // The car is read again from the database rather than from the cursor, so the dialog
            // shows every column, not only the name shown in the list.
            Log.i(TAG, car.toString());
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't create DAO object");
            throw new RuntimeException(e);
        }

        // Copied to a final local so the delete button's anonymous listener can pass it on.
        final String name = car.name;

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because the AlertDialog provides the container through
        // setView.
        View viewCarForm = layoutInflater.inflate(R.layout.view_car, null);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_name)).setTextText(car.name);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_maker)).setTextText(car.manufacturer);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_model)).setTextText(car.model);

        // Dates are stored as epoch milliseconds and shown as day/month/year in the default time
        // zone; 0 shows as 01/01/1970 under UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_date)).setTextText(dateFormat.format(new Date(car.releaseDate)));
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_date_buy)).setTextText(dateFormat.format(new Date(car.purchaseDate)));

        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_engine)).setTextText(Integer.toString(car.engineCapacity));
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_price)).setTextText(Float.toString(car.cost));
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_color)).setTextText(car.color);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_vin)).setTextText(car.vin);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_bodystyle)).setTextText(car.bodyType);
        ((TextViewWithLabel) viewCarForm.findViewById(R.id.view_car_start_odometer)).setTextText(Integer.toString(car.odometerReading));

        // Create AlertDialog
        AlertDialog.Builder adb = new AlertDialog.Builder(CarListActivity.this)
                .setView(viewCarForm)
                .setTitle(R.string.recordsView)
                .setPositiveButton(R.string.edit,
                        new DialogInterface.OnClickListener()
                        {
                            // Edit button listener
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The edit form returns to this view dialog, with the same id and
                                // position, both when cancelled and after a successful save.
                                CallEditCarDialog(id, position);
                            }
                        }
                );

        // Cancel button listener
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            // No action is needed here, because the AlertDialog closes itself on any of its
            // buttons.
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        // Delete button listener
        adb.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Deletion asks for confirmation in a separate dialog; cancelling it reopens this
                // view.
                CallDeleteCarDialog(id, position, name);
            }
        });

        // Calling dialog for their displaying
        adb.show();
    }

    /**
     * New Dialog for deleting Car object by id
     */
    private void CallDeleteCarDialog(final long id, final int position,
                                     final String name)
    {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // This confirmation step stands between the view dialog and the actual deletion.
        adb.setTitle(R.string.areYouSure);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Deleting from db with id
                try
                {
                    // The car row is deleted first, then every filling, oil change and service row
                    // whose carId column equals the same id; a SQLException at any step is fatal.
                    carDao.deleteById((int) id);

                    // Crutch( need to find efficient way
                    int carIdForDeleting = (int) id;

                    // Each block builds and runs a DELETE with a single equality condition on
                    // carId.
                    DeleteBuilder<Filling, Integer> fillingBuilder = fillingDao.deleteBuilder();
                    Where<Filling, Integer> where = fillingBuilder.where();
                    where.eq("carId", carIdForDeleting);
                    PreparedDelete<Filling> preparedQuery = fillingBuilder.prepare();
                    fillingDao.delete(preparedQuery);

                    DeleteBuilder<OilChange, Integer> oilChangeBuilder = oilChangeDao.deleteBuilder();
                    Where<OilChange, Integer> wherOC = oilChangeBuilder.where();
                    wherOC.eq("carId", carIdForDeleting);
                    PreparedDelete<OilChange> preparedQueryOC = oilChangeBuilder.prepare();
                    oilChangeDao.delete(preparedQueryOC);

                    DeleteBuilder<Service, Integer> serviceBuilder = serviceDao.deleteBuilder();
                    Where<Service, Integer> wherServ = serviceBuilder.where();
                    wherServ.eq("carId", carIdForDeleting);
                    PreparedDelete<Service> preparedQueryServ = serviceBuilder.prepare();
                    serviceDao.delete(preparedQueryServ);

                }
                catch (SQLException e)
                {
                    Log.e(TAG, "Can't delete records from DB");
                    throw new RuntimeException(e);
                }
                // Re-running the existing cursor's query drops the deleted car from the list
                // without building a new adapter.
                cursor.requery();
            }
        });
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancelling returns to the view dialog of the same car.
                CallViewCarDialog(id, position);
            }
        });

        adb.show();
    }

    /**
     * New Dialog for editing Car object by id
     */
    // TODO Switches need refactoring!
    private void CallEditCarDialog(long id, int position)
    {
        final Car car;
        try
        {
            // A fresh copy is loaded from the database, separate from the object shown in the view
            // dialog.
            car = carDao.queryForId((int) id);
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't get record from DB");
            throw new RuntimeException(e);
        }
        // A plain Dialog holds the custom form; it is made non-cancelable below, so only the
        // form's two buttons close it.
        final Dialog dialog = new Dialog(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View editCarForm = layoutInflater.inflate(R.layout.edit_dialog_car, null);

        final EditTextWithLabel carName = (EditTextWithLabel) editCarForm.findViewById(R.id.carName);
        final EditTextWithLabel carManufacturer = (EditTextWithLabel) editCarForm.findViewById(R.id.carManufacturer);
        final EditTextWithLabel carModel = (EditTextWithLabel) editCarForm.findViewById(R.id.carModel);
        final EditTextWithLabel carEngineCapacity = (EditTextWithLabel) editCarForm.findViewById(R.id.carEngineCapacity);
        final EditTextWithLabel carCost = (EditTextWithLabel) editCarForm.findViewById(R.id.carCost);
        final EditTextWithLabel carColor = (EditTextWithLabel) editCarForm.findViewById(R.id.carColor);
        final EditTextWithLabel carVin = (EditTextWithLabel) editCarForm.findViewById(R.id.carVin);
        final EditTextWithLabel carBodyType = (EditTextWithLabel) editCarForm.findViewById(R.id.carBodyType);
        final EditTextWithLabel carOdometer = (EditTextWithLabel) editCarForm.findViewById(R.id.carOdometer);
        final DatePickerWithLabel carReleaseDate = (DatePickerWithLabel) editCarForm.findViewById(R.id.carReleaseDate);
        final DatePickerWithLabel carPurchaseDate = (DatePickerWithLabel) editCarForm.findViewById(R.id.carPurchaseData);

        // Setting data to input views
        // TODO Method for user data?
        carName.setEditText(car.name);
        carManufacturer.setEditText(car.manufacturer);
        carModel.setEditText(car.model);
        // Numbers are filled in as text so they can be edited and parsed back; a cost of 1500
        // appears as "1500.0", which Float.parseFloat reads back.
        carEngineCapacity.setEditText(Integer.toString(car.engineCapacity));
        carCost.setEditText(Float.toString(car.cost));
        carColor.setEditText(car.color);
        carVin.setEditText(car.vin);
        carBodyType.setEditText(car.bodyType);
        carOdometer.setEditText(Integer.toString(car.odometerReading));
        carReleaseDate.setMillis(car.releaseDate);
        carPurchaseDate.setMillis(car.purchaseDate);

        // Cancel button listener
        editCarForm.findViewById(R.id.edit_car_Cancelbutton).setOnClickListener(
                new View.OnClickListener()
                {

                    public void onClick(View v)
                    {
                        // The view dialog is opened before this one is cancelled, so the user
                        // lands back on the car's details.
                        CallViewCarDialog(id, position);
                        dialog.cancel();
                    }
                });

        // Save button listener
        editCarForm.findViewById(R.id.edit_car_OKbutton).setOnClickListener(
                new View.OnClickListener()
                {

                    public void onClick(View v)
                    {
                        // Values go straight into the loaded Car; a refused save leaves them only
                        // in memory, and they reach the database only through carDao.update.
                        car.name = carName.getEditText();
                        car.manufacturer = carManufacturer.getEditText();
                        car.model = carModel.getEditText();

                        // Empty numeric fields keep their stored values, and input that is not a
                        // number is refused like a missing field.
                        try
                        {
                            if (!TextUtils.isEmpty(carEngineCapacity.getEditText()))
                            {
                                car.engineCapacity = Integer.parseInt(carEngineCapacity.getEditText());
                            }

                            if (!TextUtils.isEmpty(carCost.getEditText()))
                            {
                                car.cost = Float.parseFloat(carCost.getEditText());
                            }

                            car.color = carColor.getEditText();
                            car.vin = carVin.getEditText();
                            car.bodyType = carBodyType.getEditText();

                            if (!TextUtils.isEmpty(carOdometer.getEditText()))
                            {
                                car.odometerReading = Integer.parseInt(carOdometer.getEditText());
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            Toast.makeText(CarListActivity.this, R.string.requiredFields, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Unlike the numeric fields, the picker dates are always copied.
                        car.releaseDate = carReleaseDate.getMillis();
                        car.purchaseDate = carPurchaseDate.getMillis();

                        // TODO Проверка для всех обязательных полей
                        if (TextUtils.isEmpty(car.name))
                        {
                            Toast.makeText(CarListActivity.this, R.string.requiredFields, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Save values db
                            try
                            {
                                // update writes to the row matching the car's id, which is the id
                                // the form was opened with.
                                carDao.update(car);
                            }
                            catch (SQLException e)
                            {
                                Log.e(TAG, "Can't get record from DB");
                                throw new RuntimeException(e);
                            }
                            // The list name changes only after this requery.
                            cursor.requery();

                            // Call Dialog for view car information
                            CallViewCarDialog(id, position);

                            // Dismissed after the view dialog is opened, so the refreshed details
                            // replace the form.
                            dialog.dismiss();
                        }
                    }
                });
        // Dialog params
        dialog.setTitle(R.string.editRecord);
        dialog.setContentView(editCarForm);
        // Also stops the back key from closing the form without going through cancel or save.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy()
    {
        // onResume closes each earlier cursor, so only the current one is left to close here; it
        // is then set to null.
        cursor.close();
        cursor = null;
        super.onDestroy();
    }
}
