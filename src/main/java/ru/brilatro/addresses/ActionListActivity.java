/*
 * Lists the actions of one city as colored buttons and opens ActionActivity for a tapped row. The
 * city comes from the "cityId" extra, with 1 as the default. The cursor is handed to the activity
 * to manage, and ColorViewBinder colors each row by its position.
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

public class ActionListActivity extends ListActivity {
    private static final String TAG = ActionListActivity.class.getSimpleName();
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
        setContentView(R.layout.actions);

        databaseHelper = new DatabaseHelper(this);
        long cityId = getIntent().getLongExtra("cityId", 1);
        cursor = databaseHelper.getActionsByCityId(cityId);
        startManagingCursor(cursor);

        SimpleCursorAdapter adapter =
                new SimpleCursorAdapter(this, R.layout.row_item, cursor, new String[] {"title"}, new int[] {R.id.color_btn});
        adapter.setViewBinder(new ColorViewBinder());
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // This is checked on every resume, so the empty-list toast appears again each time the
        // user returns here, not only on first open.
        if (cursor.getCount() == 0)
            Toast.makeText(this, "В данный момент нет скидок и акций", Toast.LENGTH_LONG).show();

        super.onResume();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        v.setBackgroundColor(getResources().getColor(R.color.blue2));

        Log.d(TAG, "id = " + id);

        Intent startActionActivityIntent = new Intent(ActionListActivity.this, ActionActivity.class);
        // The id passed to onListItemClick is the row's _id from the cursor, and it becomes
        // ActionActivity's "id" extra.
        startActionActivityIntent.putExtra("id", id);
        startActivity(startActionActivityIntent);
    }
}
