/*
 * Creates and upgrades the SQLite database mycar.sqlite through ORMLite. onCreate builds the cars,
 * filling, oilChange and services tables from the entity classes, then a statistics view that
 * merges the three record tables into one shape. onUpgrade drops everything and calls onCreate
 * again, so stored data is lost whenever the version changes upward.
 */
package ru.brilatro.mycar.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Имя создаваемой базы данных
	 */
	private static final String DATABASE_NAME = "mycar.sqlite";

	/**
	 * Версия создаваемой БД
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// The null argument selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This method will be called only for first creation database. After
	 * creation, android saves an database version info in tables. And later,
	 * this method will be called only after {@link #DATABASE_VERSION} change.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			// Tables are created before the view, because the view's SELECTs name them.
			TableUtils.createTable(connectionSource, Car.class);
			TableUtils.createTable(connectionSource, Filling.class);
			TableUtils.createTable(connectionSource, OilChange.class);
			TableUtils.createTable(connectionSource, Service.class);

			// All three SELECTs must list the same columns in the same order, because UNION
			// matches columns by position: _id, type, carId, innerId, datetime, cost, misc,
			// odometer.
			StringBuilder FILLING_PART = new StringBuilder();
			FILLING_PART.append("SELECT ");
			FILLING_PART.append("filling._id as _id, ");
			FILLING_PART.append("'filling' as type, ");
			FILLING_PART.append("filling.carId as carId, ");
			FILLING_PART.append("filling._id as innerId, ");
			FILLING_PART.append("filling.datetime as datetime, ");
			FILLING_PART.append("filling.cost as cost, ");
			FILLING_PART.append("filling.liters as misc, ");
			FILLING_PART.append("filling.odometerReading as odometer ");
			FILLING_PART.append("FROM filling");
			
			StringBuilder OIL_PART = new StringBuilder();
			OIL_PART.append("SELECT ");
			// Oil ids are shifted by 0x040000 (262144) and service ids by 0x080000, so oilChange
			// row 5 appears with _id 262149 while filling row 5 keeps _id 5; innerId keeps the
			// original id.
			OIL_PART.append("(oilChange._id + " + 0x040000 + ") as _id, ");
			OIL_PART.append("'oilChange' as type, ");
			OIL_PART.append("oilChange.carId as carId, ");
			OIL_PART.append("oilChange._id as innerId, ");
			OIL_PART.append("oilChange.datetime as datetime, ");
			OIL_PART.append("oilChange.cost as cost, ");
			OIL_PART.append("oilChange.liters as misc, ");
			OIL_PART.append("oilChange.odometerReading as odometer ");
			OIL_PART.append("FROM oilChange");
			
			StringBuilder SERVICE_PART = new StringBuilder();
			SERVICE_PART.append("SELECT ");
			SERVICE_PART.append("(services._id + " + 0x080000 + ") as _id, ");
			SERVICE_PART.append("'services' as type, ");
			SERVICE_PART.append("services.carId as carId, ");
			SERVICE_PART.append("services._id as innerId, ");
			SERVICE_PART.append("services.datetime as datetime, ");
			SERVICE_PART.append("services.cost as cost, ");
			SERVICE_PART.append("NULL as misc, "); // no liters value in services
			SERVICE_PART.append("services.odometerReading as odometer ");
			SERVICE_PART.append("FROM services");
			
			StringBuilder stats = new StringBuilder();
			
			stats.append("CREATE VIEW statistics AS ");
			stats.append(FILLING_PART);
			// UNION removes duplicate rows, but the type column differs per source and _id is
			// unique within each table, so no rows are merged.
			stats.append(" UNION ").append(OIL_PART);
			stats.append(" UNION ").append(SERVICE_PART);
			
			db.execSQL(stats.toString());
			
		} catch (java.sql.SQLException e) {
			Log.e(TAG, "Can't create database", e);
			// A failed table creation is rethrown unchecked, so opening the database fails instead
			// of going on with a partial schema.
			throw new RuntimeException(e);
		}

	}

	/**
	 * This method will be called only in case of changing
	 * {@link #DATABASE_VERSION}. This method drops the existing tables and
	 * recreates them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(TAG, "onUpgrade");
			// Tables are dropped in the reverse order of creation; the true flag ignores errors
			// for tables that do not exist.
			TableUtils.dropTable(connectionSource, Service.class, true);
			TableUtils.dropTable(connectionSource, OilChange.class, true);
			TableUtils.dropTable(connectionSource, Filling.class, true);
			TableUtils.dropTable(connectionSource, Car.class, true);
			
			// Dropped before onCreate runs, because onCreate issues CREATE VIEW statistics without
			// IF NOT EXISTS, which would fail if the view remained.
			database.execSQL("DROP VIEW statistics");
			
			// Rebuilds the schema from scratch; no rows are carried over from oldVersion.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
