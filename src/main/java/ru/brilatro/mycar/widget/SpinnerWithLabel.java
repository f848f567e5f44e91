/*
 * Loads every Car once in the constructor through ORMLite, releasing the shared helper right
 * after, and shows that list in a spinner. The list is kept so that spinner positions can be
 * mapped to and from car ids. Cars stored later appear only when the view is built again.
 */
package ru.brilatro.mycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import ru.brilatro.mycar.R;
import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.DatabaseHelper;

/**
 * The stored cars in a spinner under its caption, listed by name; the selection is given and
 * read as the car's _id.
 */
public class SpinnerWithLabel extends LinearLayout {
	private final Spinner	spinner;
	private final List<Car>	cars;

	public SpinnerWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Caption.inflate(this, R.layout.spinner_with_label, R.id.swlLabel, attrs).recycle();
		spinner = (Spinner) findViewById(R.id.swlSpinner);
		try {
			// A query failure is rethrown unchecked, so building this view fails rather than
			// showing an empty spinner.
			cars = OpenHelperManager.getHelper(context, DatabaseHelper.class).getDao(Car.class).queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			// The release runs on both the success and the failure path, pairing with getHelper.
			OpenHelperManager.releaseHelper();
		}
		ArrayAdapter<Car> adapter = new ArrayAdapter<Car>(context, android.R.layout.simple_spinner_item, android.R.id.text1, cars);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	public int getSelectedItemId() {
		// With no cars the selected position is -1 and get throws.
		return cars.get(spinner.getSelectedItemPosition())._id;
	}

	public void setSelection(int carId) {
		// An id that is not in the list leaves the current selection unchanged.
		for (int i = 0; i < cars.size(); i++)
			if (cars.get(i)._id == carId)
				spinner.setSelection(i);
	}
}
