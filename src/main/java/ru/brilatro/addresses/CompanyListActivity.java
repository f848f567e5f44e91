/*
 * Lists the companies of one city and category as colored buttons and opens CompanyActivity for a
 * tapped row. City and category come from the "cityId" and "categoryId" extras, both 1 by default,
 * and the "categoryHeader" extra becomes the screen title. The activity manages the cursor, and
 * the helper is closed in onDestroy.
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
import android.widget.TextView;
import android.widget.Toast;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.lorroro.catalog.R;

public class CompanyListActivity extends ListActivity {
    private static final String TAG = CompanyListActivity.class.getSimpleName();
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
        setContentView(R.layout.companies);

        databaseHelper = new DatabaseHelper(this);
        long cityId = getIntent().getLongExtra("cityId", 1);
        long categoryId = getIntent().getLongExtra("categoryId", 1);
        String header = getIntent().getStringExtra("categoryHeader");
        ((TextView) findViewById(R.id.title)).setText(header);

        cursor = databaseHelper.getCompaniesByCityIdAndCategoryId(cityId, categoryId);

        startManagingCursor(cursor);

        SimpleCursorAdapter adapter =
                new SimpleCursorAdapter(this, R.layout.row_item, cursor, new String[] {"name"}, new int[] {R.id.color_btn});
        adapter.setViewBinder(new ColorViewBinder());
        setListAdapter(adapter);

        // Unlike the action list, this toast is checked only once, in onCreate, so it does not
        // reappear when the user comes back to the screen.
        if (cursor.getCount() == 0)
            Toast.makeText(this, "В данный момент база компаний пуста", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        v.setBackgroundColor(getResources().getColor(R.color.blue2));

        Log.d(TAG, "id = " + id);

        Intent startCompanyActivityIntent = new Intent(CompanyListActivity.this, CompanyActivity.class);
        // The row's _id, supplied by the cursor adapter, becomes CompanyActivity's "id" extra.
        startCompanyActivityIntent.putExtra("id", id);
        startActivity(startCompanyActivityIntent);
    }
}
