/*
 * Shows cost statistics for one car chosen in a spinner, for the last month and the last three
 * months. onResume computes the time bounds, finds the four StatsWidget views, loads every Car
 * into the spinner and draws figures for the first car. Choosing another car stores its id in
 * currentId and redraws. Each money figure sums the cost column of Filling, OilChange or Service
 * rows whose datetime falls in the range, and the per-kilometer figure divides that total by the
 * odometer span read from the statistics view. All queries run synchronously on the calling
 * thread, and SQLException is rethrown as RuntimeException.
 */
package ru.brilatro.mycar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import ru.brilatro.mycar.orm.Car;
import ru.brilatro.mycar.orm.Filling;
import ru.brilatro.mycar.orm.OilChange;
import ru.brilatro.mycar.orm.Service;
import ru.brilatro.mycar.widget.StatsWidget;
import ru.brilatro.shared.CustomActivity;

public class StatisticActivity extends CustomActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	
	Context context;
	/**
	 * Filled in onResume; spinner positions index straight into this list.
	 */
	List<Car> cars;
	
	private StatsWidget fullCost;
	private StatsWidget fill;
	private StatsWidget service;
	private StatsWidget costOf1km;
	/**
	 * Epoch milliseconds set in onResume; each figure covers from millisMonthAgo or
	 * millis3MonthsAgo up to millisNow, both ends included, because the queries use BETWEEN or >=
	 * and <=.
	 */
	private long millisNow;
	private long millisMonthAgo;
	private long millis3MonthsAgo;
	private Calendar calendar;
	private Spinner spinner;
	
	/**
	 * Id of the car whose figures are shown; the cost queries filter on this field.
	 */
	private int currentId;

	/**
	 * Draw statistics to screen
	 */
	public void drawStats() {
		// Needs onResume to have set the widgets, time bounds and currentId first, or the widget
		// fields are still null. Each figure runs its own queries, so the full-cost and per-km
		// rows read the fuel, oil and service sums again.
		fullCost.setHeadText(getString(R.string.costs));
		fullCost.setLast1Text(Float.toString(getFullCostBetweenDates(
				millisMonthAgo, millisNow, currentId)));
		fullCost.setLast3Text(Float.toString(getFullCostBetweenDates(
				millis3MonthsAgo, millisNow, currentId)));

		fill.setHeadText(getString(R.string.fuel));
		fill.setLast1Text(Float.toString(getFuelCostBetweenDates(millisMonthAgo,
				millisNow, currentId)));
		fill.setLast3Text(Float.toString(getFuelCostBetweenDates(
				millis3MonthsAgo, millisNow, currentId)));

		service.setHeadText(getString(R.string.service));
		service.setLast1Text(Float.toString(getServiceCostBetweenDates(
				millisMonthAgo, millisNow, currentId)));
		service.setLast3Text(Float.toString(getServiceCostBetweenDates(
				millis3MonthsAgo, millisNow, currentId)));

		// Full cost in the range divided by the odometer distance covered in that range; see
		// getCost1Km.
		costOf1km.setHeadText(getString(R.string.oneKilometerCost));
		costOf1km.setLast1Text(Float.toString(getCost1Km(millisMonthAgo,
				millisNow, currentId)));
		costOf1km.setLast3Text(Float.toString(getCost1Km(millis3MonthsAgo,
				millisNow, currentId)));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view id is ignored.
		switch (v.getId()) {
		case R.id.stats_back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the layout is set here; views, cars and dates are looked up in onResume, so they
		// are refreshed each time the screen is shown again.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// position matches the index in cars because the spinner adapter was built on this same
		// list.
		Car car = cars.get(position);
		currentId = car._id;
		drawStats();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set onClickListener on button
		ImageView btn = (ImageView) findViewById(R.id.stats_back_btn);
		btn.setOnClickListener(this);

		// Time count
		calendar = Calendar.getInstance();
		millisNow = calendar.getTimeInMillis();

		// Calendar.add changes the running value, so the later add of -2 lands three months before
		// millisNow, not two.
		calendar.add(Calendar.MONTH, -1);
		millisMonthAgo = calendar.getTimeInMillis();

		calendar.add(Calendar.MONTH, -2);
		millis3MonthsAgo = calendar.getTimeInMillis();

		// init statsWidgets
		fullCost = (StatsWidget) findViewById(R.id.stats_widget_full);
		fill = (StatsWidget) findViewById(R.id.stats_widget_fuel);
		service = (StatsWidget) findViewById(R.id.stats_widget_service);
		costOf1km = (StatsWidget) findViewById(R.id.stats_widget_cost1km);

		spinner = (Spinner) findViewById(R.id.stat_spnCar);
		try {
			Dao<Car, Integer> dao = getDatabaseHelper().getDao(Car.class);
			cars = dao.queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		ArrayAdapter<Car> spnAdapter = new ArrayAdapter<Car>(this,
				android.R.layout.simple_spinner_item, android.R.id.text1, cars);
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spnAdapter);
		
		// Starts on the first car in the list; with an empty cars table get(0) throws
		// IndexOutOfBoundsException, so at least one car must exist.
		currentId = cars.get(0)._id;

		spinner.setOnItemSelectedListener(this);
		drawStats();
	}

	private static final String COLUMNS[] = { "_id", "name" };

	/**
	 * Get full cost between dates.
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @param id
	 * 
	 * @return cost
	 */
	private float getFullCostBetweenDates(long dateBegin, long dateEnd, int id) {
		// Total of fuel, oil-change and service costs in the range; for example fuel 120, oil 30
		// and service 50 give 200.
		float cost = 0.0f;

		cost = getFuelCostBetweenDates(dateBegin, dateEnd, id);
		cost += getOilCostBetweenDates(dateBegin, dateEnd, id);
		cost += getServiceCostBetweenDates(dateBegin, dateEnd, id);

		return cost;
	}

	/**
	 * Get fuel cost between dates.
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @param id
	 * 
	 * @return cost
	 */
	private float getFuelCostBetweenDates(long dateBegin, long dateEnd, int id) {
		try {
			float cost = 0.0f;

			Dao<Filling, Integer> fDao = getDatabaseHelper().getDao(
					Filling.class);
			QueryBuilder<Filling, Integer> queryBuilder = fDao.queryBuilder();
			// Keeps rows for the car in currentId whose datetime lies between dateBegin and
			// dateEnd inclusive; with no matching rows the sum stays 0.
			queryBuilder.where().eq("carId", currentId).and()
					.between("datetime", dateBegin, dateEnd);
			List<Filling> fillings = fDao.query(queryBuilder.prepare());
			for (Filling filling : fillings) {
				cost += filling.cost;
			}

			return cost;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get oil change cost between dates.
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @param id
	 * 
	 * @return cost
	 */
	private float getOilCostBetweenDates(long dateBegin, long dateEnd, int id) {
		try {
			float cost = 0.0f;

			Dao<OilChange, Integer> fDao = getDatabaseHelper().getDao(
					OilChange.class);
			QueryBuilder<OilChange, Integer> queryBuilder = fDao.queryBuilder();
			// Same car and date filter as the fuel query, applied to the oilChange table.
			queryBuilder.where().eq("carId", currentId).and()
					.between("datetime", dateBegin, dateEnd);
			List<OilChange> oilChanges = fDao.query(queryBuilder.prepare());
			for (OilChange oilChange : oilChanges) {
				cost += oilChange.cost;
			}

			return cost;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get service cost between dates.
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @param id
	 * 
	 * @return cost
	 */
	private float getServiceCostBetweenDates(long dateBegin, long dateEnd,
			int id) {
		try {
			float cost = 0.0f;

			Dao<Service, Integer> fDao = getDatabaseHelper().getDao(
					Service.class);
			QueryBuilder<Service, Integer> queryBuilder = fDao.queryBuilder();
			// Same car and date filter, applied to the services table.
			queryBuilder.where().eq("carId", currentId).and()
					.between("datetime", dateBegin, dateEnd);
			List<Service> services = fDao.query(queryBuilder.prepare());
			for (Service service : services) {
				cost += service.cost;
			}

			return cost;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get cost of one kilometer.
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @param id
	 * 
	 * @return cost for 1km
	 */
	private float getCost1Km(long dateBegin, long dateEnd, int id) {
		SQLiteDatabase db = getDatabaseHelper().getReadableDatabase();
		// The statistics view holds fuel, oil and service rows together; sorting by odometer makes
		// the first row the lowest reading and the last row the highest.
		Cursor c = db.query("statistics", null, "datetime >= " + dateBegin + " AND datetime <= " + dateEnd + " AND carId = " + id, null, null, null, "odometer ASC");

		int firstResult = 0;
		int lastResult = 0;

		// No rows in the range gives 0 instead of a ratio.
		if (c.moveToFirst()) {
			firstResult = c.getInt(c.getColumnIndex("odometer"));
		} else {
			c.close();
			return 0;
		}

		if (c.moveToLast()) {
			lastResult = c.getInt(c.getColumnIndex("odometer"));
		} else {
			c.close();
			return 0;
		}
		c.close();

		float fullCost = getFullCostBetweenDates(dateBegin, dateEnd, id);

		// Example: readings 10000 and 10400 with a full cost of 200 give 200 / 400 = 0.5; a single
		// row or equal readings give 0 rather than dividing by zero.
		return lastResult - firstResult == 0 ? 0 : (fullCost / (lastResult - firstResult));
	}
}
