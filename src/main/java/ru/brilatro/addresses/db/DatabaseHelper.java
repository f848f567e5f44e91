/*
 * Wraps one SQLite file. onCreate builds five tables and seeds three cities with ids 1 to 3. The
 * remaining methods form three groups: per-city version bookkeeping, a bulk write path and read
 * queries. clearAllRecordsByCityId removes only a city's companies and actions, and addData
 * replaces rows by _id. Favourites store only company ids, so they outlive clearing and match
 * again once the same company ids are stored. Methods that return a Cursor leave closing it to the
 * caller, while the single-row lookups close their own.
 */
package ru.brilatro.addresses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import ru.brilatro.addresses.DownloadUpdatesForCityTask;
import ru.brilatro.addresses.entity.Action;
import ru.brilatro.addresses.entity.Category;
import ru.brilatro.addresses.entity.Company;

/**
 * The catalog's local database: the cities with the version of their downloaded data (-1 before
 * the first download), the categories, and each city's companies and actions; favourites are kept
 * apart so that they outlive an update.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String		DATABASE_NAME		= "catalog.sqlite";
	/**
	 * Raising this number calls onUpgrade, which does nothing, so the tables would stay as
	 * onCreate first built them.
	 */
	private static final int		DATABASE_VERSION	= 1;
	/**
	 * Array order sets the ids: index 0 becomes _id 1.
	 */
	private static final String[]	CITIES				= { "Москва", "Санкт-Петербург", "Казань" };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// version defaults to -1, which is also what getVersionByCityId returns for an unknown
		// city, so a never-downloaded city and a missing one look the same to a caller.
		db.execSQL("CREATE TABLE cities (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, version INTEGER NOT NULL DEFAULT -1)");
		db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
		db.execSQL("CREATE TABLE companies (_id INTEGER PRIMARY KEY, city_id INTEGER NOT NULL, category_id INTEGER NOT NULL,"
				+ " name TEXT NOT NULL, logo TEXT, phones TEXT, address TEXT, info TEXT, site TEXT)");
		db.execSQL("CREATE TABLE actions (_id INTEGER PRIMARY KEY, city_id INTEGER NOT NULL, company_id INTEGER NOT NULL,"
				+ " title TEXT NOT NULL, text TEXT)");
		// company_id is the whole key, so a company is a favourite at most once. The table has no
		// city column and relies on the join with companies.
		db.execSQL("CREATE TABLE favorites (company_id INTEGER PRIMARY KEY)");
		for (int i = 0; i < CITIES.length; i++) {
			ContentValues city = new ContentValues();
			city.put("_id", i + 1);
			city.put("name", CITIES[i]);
			db.insert("cities", null, city);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Turns ids into the string arguments that rawQuery, update and delete bind to the ?
	 * placeholders, in order.
	 */
	private static String[] args(long... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = String.valueOf(values[i]);
		return args;
	}

	public Cursor getCities() {
		return getReadableDatabase().rawQuery("SELECT _id, name FROM cities ORDER BY _id", null);
	}

	public int getVersionByCityId(long cityId) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT version FROM cities WHERE _id = ?", args(cityId));
		try {
			// No row, for example cityId 4 with the three seeded cities, gives -1.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public void setVersion(long cityId, int version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		getWritableDatabase().update("cities", values, "_id = ?", args(cityId));
	}

	public void clearAllRecordsByCityId(long cityId) {
		SQLiteDatabase db = getWritableDatabase();
		// Categories are shared by all cities and are not deleted here, and favourites are kept
		// too.
		db.delete("companies", "city_id = ?", args(cityId));
		db.delete("actions", "city_id = ?", args(cityId));
	}

	/** Stores the downloaded records, reporting progress from 51 to 100 through the task. */
	public void addData(List<Category> categories, List<Company> companies, List<Action> actions, DownloadUpdatesForCityTask task) {
		SQLiteDatabase db = getWritableDatabase();
		// total is 0 when all three lists are empty. report is then never called, so its division
		// never runs.
		int total = categories.size() + companies.size() + actions.size();
		int done = 0;
		int progress = 50;
		// All inserts share one transaction. If any insert throws, endTransaction without
		// setTransactionSuccessful rolls them all back, and the exception leaves addData before
		// the final publish.
		db.beginTransaction();
		try {
			for (Category category : categories) {
				ContentValues values = new ContentValues();
				values.put("_id", category.getId());
				values.put("name", category.getName());
				// CONFLICT_REPLACE overwrites a row with the same _id, so a category repeated in
				// the data, or one already stored, ends up as the last version written.
				db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				progress = report(task, ++done, total, progress);
			}
			for (Company company : companies) {
				ContentValues values = new ContentValues();
				values.put("_id", company.getId());
				values.put("city_id", company.getCityId());
				values.put("category_id", company.getCategoryId());
				values.put("name", company.getName());
				values.put("logo", company.getLogo());
				values.put("phones", company.getPhones());
				values.put("address", company.getAddress());
				values.put("info", company.getInfo());
				values.put("site", company.getSite());
				db.insertWithOnConflict("companies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				progress = report(task, ++done, total, progress);
			}
			for (Action action : actions) {
				ContentValues values = new ContentValues();
				values.put("_id", action.getId());
				values.put("city_id", action.getCityId());
				values.put("company_id", action.getCompanyId());
				values.put("title", action.getTitle());
				values.put("text", action.getText());
				db.insertWithOnConflict("actions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				progress = report(task, ++done, total, progress);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// This covers the case where report never reached 100, as with empty lists. With records,
		// the last report already gives 50 + 50 * total / total = 100.
		if (progress < 100)
			task.publish(100);
	}

	private static int report(DownloadUpdatesForCityTask task, int done, int total, int progress) {
		// Example: 3 of 8 records stored gives 50 + 150 / 8 = 68. Integer division keeps the value
		// from 50 to 100.
		int now = 50 + 50 * done / total;
		if (now != progress)
			task.publish(now);
		// Returns the new value even when it is unchanged, so the caller always compares against
		// the last value computed.
		return now;
	}

	public Cursor getCategories() {
		// Sorted by name, so list positions do not follow _id.
		return getReadableDatabase().rawQuery("SELECT _id, name FROM categories ORDER BY name", null);
	}

	public Cursor getCompaniesByCityIdAndCategoryId(long cityId, long categoryId) {
		return getReadableDatabase().rawQuery(
				"SELECT _id, name FROM companies WHERE city_id = ? AND category_id = ? ORDER BY name", args(cityId, categoryId));
	}

	public Company getCompanyById(long id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, city_id, category_id, name, logo, phones, address, info, site,"
				+ " EXISTS (SELECT 1 FROM favorites WHERE company_id = companies._id) FROM companies WHERE _id = ?", args(id));
		try {
			if (!c.moveToFirst())
				return null;
			return new Company(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3), c.getString(4), c.getString(5),
					c.getString(6), c.getString(7), c.getString(8), c.getInt(9) == 1);
		} finally {
			c.close();
		}
	}

	public Cursor getActionsByCityId(long cityId) {
		return getReadableDatabase().rawQuery("SELECT _id, title FROM actions WHERE city_id = ? ORDER BY _id", args(cityId));
	}

	public Action getActionById(long id) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, city_id, company_id, title, text FROM actions WHERE _id = ?", args(id));
		try {
			// Gives null when no action has this id.
			return c.moveToFirst() ? new Action(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3), c.getString(4)) : null;
		} finally {
			c.close();
		}
	}

	public Cursor getFavoriteCompaniesByCityId(long cityId) {
		// The inner join lists only favourites whose company is stored for this city. A favourite
		// id with no company row does not appear.
		return getReadableDatabase().rawQuery("SELECT companies._id, companies.name FROM companies"
				+ " JOIN favorites ON favorites.company_id = companies._id WHERE companies.city_id = ? ORDER BY companies.name",
				args(cityId));
	}

	public void addToFavorites(long companyId) {
		ContentValues values = new ContentValues();
		values.put("company_id", companyId);
		// CONFLICT_IGNORE makes adding an existing favourite do nothing.
		getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void removeFromFavorites(long companyId) {
		// Removing a company that is not a favourite deletes no rows and does not fail.
		getWritableDatabase().delete("favorites", "company_id = ?", args(companyId));
	}
}
