/*
 * Shows one company, loaded by the "id" extra (1 by default), and lets the user toggle it as a
 * favorite. Each optional field gets a labelled line, or is hidden with GONE when it has no value.
 * The favorite button writes the change to the database, then mirrors it in the loaded company and
 * the button label, so the in-memory flag decides what the next tap does.
 */
package ru.brilatro.addresses;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.brilatro.addresses.entity.Company;
import ru.lorroro.catalog.R;

public class CompanyActivity extends Activity {
    DatabaseHelper databaseHelper;
    Company company;
    Button favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company);

        databaseHelper = new DatabaseHelper(this);
        long companyId = getIntent().getLongExtra("id", 1);
        company = databaseHelper.getCompanyById(companyId);

        ((TextView) findViewById(R.id.title)).setText(company.getName());

        // TextUtils.isEmpty treats null and a zero-length value alike, so a missing address hides
        // its view instead of showing a labelled blank.
        if (!TextUtils.isEmpty(company.getAddress()))
            ((TextView) findViewById(R.id.address)).setText("Адрес: " + company.getAddress());
        else
            findViewById(R.id.address).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(company.getSite()))
            ((TextView) findViewById(R.id.site)).setText("Сайт: " + company.getSite());
        else
            findViewById(R.id.site).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(company.getPhones()))
            ((TextView) findViewById(R.id.phone)).setText("Телефоны: " + company.getPhones());
        else
            findViewById(R.id.phone).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(company.getInfo()))
            ((TextView) findViewById(R.id.text)).setText(company.getInfo());
        else
            findViewById(R.id.text).setVisibility(View.GONE);

        favorites = (Button) findViewById(R.id.btn_favorite);
        // The first label comes from the stored flag, so it names the action a tap will take.
        if (company.isFavorite())
            favorites.setText(R.string.remove_from_favorites);
        else
            favorites.setText(R.string.add_to_favorites);

        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is written before the in-memory flag changes, so the stored state
                // and the screen stay in step across taps and later visits.
                if (company.isFavorite()) {
                    databaseHelper.removeFromFavorites(company.getId());
                    company.setFavorite(false);
                    favorites.setText(R.string.add_to_favorites);
                } else {
                    databaseHelper.addToFavorites(company.getId());
                    company.setFavorite(true);
                    favorites.setText(R.string.remove_from_favorites);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }
}
