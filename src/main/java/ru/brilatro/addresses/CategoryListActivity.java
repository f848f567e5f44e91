/*
 * Opens its own catalog DatabaseHelper in onCreate and closes it in onDestroy. The category cursor
 * is listed through a SimpleCursorAdapter with a view binder. A tap moves that same cursor to the
 * tapped row to read the category name, then passes city, category id and name on to the company
 * list.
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

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.lorroro.catalog.R;

/**
 * Lists the categories of companies; a tap opens the companies of that category in the city
 * given by the "cityId" extra.
 */
public class CategoryListActivity extends ListActivity {
    private static final String TAG = CategoryListActivity.class.getSimpleName();
    /**
     * Kept as a field so that onListItemClick can move it to the tapped row. startManagingCursor
     * ties its lifetime to the activity.
     */
    Cursor cursor;
    DatabaseHelper databaseHelper;
    long cityId;

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);

        databaseHelper = new DatabaseHelper(this);
        // With no cityId extra the list uses city 1, which is the first of the cities
        // DatabaseHelper seeds.
        cityId = getIntent().getLongExtra("cityId", 1);
        cursor = databaseHelper.getCategories();
        startManagingCursor(cursor);

        // Only the name column is bound, to R.id.color_btn in row_item, through the view binder
        // set next.
        SimpleCursorAdapter adapter =
                new SimpleCursorAdapter(this, R.layout.row_item, cursor, new String[] {"name"}, new int[] {R.id.color_btn});
        adapter.setViewBinder(new CategoryColorViewBinder(this));
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        v.setBackgroundColor(getResources().getColor(R.color.blue2));

        Log.d(TAG, "id = " + id);

        // The adapter shows rows in cursor order, so position picks the tapped row, and id is that
        // row's _id from the cursor.
        cursor.moveToPosition(position);
        Intent startCompanyListActivityIntent = new Intent(CategoryListActivity.this, CompanyListActivity.class);
        startCompanyListActivityIntent.putExtra("cityId", cityId);
        startCompanyListActivityIntent.putExtra("categoryId", id);
        startCompanyListActivityIntent.putExtra("categoryHeader", cursor.getString(cursor.getColumnIndex("name")));
        startActivity(startCompanyListActivityIntent);
    }
}
