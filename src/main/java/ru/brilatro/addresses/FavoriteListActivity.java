/*
 * Lists the favourite companies of the city given by the "cityId" intent extra and opens
 * CompanyActivity for a tapped row. The activity manages the cursor's lifecycle through
 * startManagingCursor, and the database helper is closed in onDestroy.
 */
package ru.brilatro.addresses;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.lorroro.catalog.R;

public class FavoriteListActivity extends ListActivity {
	private static final String TAG = FavoriteListActivity.class.getSimpleName();	

	Cursor cursor;
	DatabaseHelper databaseHelper;
	
	@Override
	protected void onDestroy() {		
		databaseHelper.close();		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_list);		
		
		databaseHelper = new DatabaseHelper(this);
		// With no "cityId" extra the list falls back to city 1.
		long cityId = getIntent().getLongExtra("cityId", 1L);		
		cursor = databaseHelper.getFavoriteCompaniesByCityId(cityId);
		// Once managed, the activity deactivates, requeries and closes the cursor with its own
		// lifecycle, so it is not closed by hand here.
		startManagingCursor(cursor);

		// The "name" column is bound to the view with id color_btn in each row, and
		// ColorViewBinder takes part in that binding.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.row_item, cursor,
				new String[] { "name" },
				new int[] { R.id.color_btn });		

		adapter.setViewBinder(new ColorViewBinder());		
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Marks the tapped row before the company screen opens.
		v.setBackgroundColor(getResources().getColor(R.color.blue2));
		Log.d(TAG, "id = " + id);

		Intent startCompanyActivityIntent = new Intent(this, CompanyActivity.class);
		// For a cursor adapter, the id is the row's "_id" value, so CompanyActivity receives the
		// company's database id rather than its list position.
		startCompanyActivityIntent.putExtra("id", id);
		startActivity(startCompanyActivityIntent);
	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the toast reappears each time the user returns while the
		// list is still empty.
		if (cursor.getCount()==0) {
			Toast.makeText(this, "В данный момент избранное пусто",
					Toast.LENGTH_LONG).show();
		}
		super.onResume();
	}
}
