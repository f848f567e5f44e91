/*
 * Shows one action's title and text, loaded from the local database by the "id" extra (id 1 if the
 * extra is absent). Its button opens the company screen for that action's company. The database
 * helper opened in onCreate stays open for the activity's whole life and is closed in onDestroy.
 */
package ru.brilatro.addresses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.brilatro.addresses.entity.Action;
import ru.lorroro.catalog.R;

public class ActionActivity extends Activity {
    private static final String TAG = ActionActivity.class.getSimpleName();
    DatabaseHelper databaseHelper;
    Action action;
    Button favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action);

        databaseHelper = new DatabaseHelper(this);
        long actionId = getIntent().getLongExtra("id", 1);
        action = databaseHelper.getActionById(actionId);
        // Logged at error level, so the loaded action appears even in logs filtered to errors.
        Log.e(TAG, action.toString());

        ((TextView) findViewById(R.id.title)).setText(action.getTitle());
        ((TextView) findViewById(R.id.text)).setText(action.getText());

        findViewById(R.id.btn_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionActivity.this, CompanyActivity.class);
                // The company id goes under the same "id" key that CompanyActivity reads.
                intent.putExtra("id", action.getCompanyId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }
}
