/*
 * Home menu whose buttons each start another screen. Help and Cars open at once. Every other
 * button first counts the rows in the Car table, and with no cars it shows a warning toast instead
 * of opening its screen, so those screens can expect a car to exist. A DAO or query failure is
 * logged and rethrown as RuntimeException.
 */
package ru.brilatro.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.shared.CustomActivity;

public class MainActivity extends CustomActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_main);

        // All seven buttons share one listener, and onClick branches on the view id.
        findViewById(R.id.btnCars).setOnClickListener(this);
        findViewById(R.id.btnCosts).setOnClickListener(this);
        findViewById(R.id.btnFilling).setOnClickListener(this);
        findViewById(R.id.btnHelp).setOnClickListener(this);
        findViewById(R.id.btnOil).setOnClickListener(this);
        findViewById(R.id.btnRecords).setOnClickListener(this);
        findViewById(R.id.btnService).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Help and Cars skip the car check, so the first car can be added while the table is
        // empty.
        if (id == R.id.btnHelp) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.btnCars) {
            startActivity(new Intent(this, CarListActivity.class));
        } else {

            try {
                // The DAO is fetched on every tap rather than kept in a field.
                Dao<Car, Integer> carDao = getDatabaseHelper().getDao(Car.class);
                // countOf runs a count query; this one is only logged, and the test below runs its
                // own.
                Log.i(TAG, "Car count: " + carDao.countOf());

                // With cars present, an id matched by none of the branches below does nothing.
                if (carDao.countOf() == 0) {
                    Toast.makeText(this, R.string.warningNoCar, Toast.LENGTH_LONG).show();
                } else if (id == R.id.btnFilling) {
                    startActivity(new Intent(this, FillingActivity.class));
                } else if (id == R.id.btnOil) {
                    startActivity(new Intent(this, OilChangeActivity.class));
                } else if (id == R.id.btnService) {
                    startActivity(new Intent(this, ServiceActivity.class));
                } else if (id == R.id.btnCosts) {
                    startActivity(new Intent(this, StatisticActivity.class));
                } else if (id == R.id.btnRecords) {
                    startActivity(new Intent(this, RecordListActivity.class));
                }
            } catch (SQLException e) {
                Log.e(TAG, "Can't get DAO for Car class");
                throw new RuntimeException(e);
            }

        }
    }
}
