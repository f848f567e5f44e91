/*
 * Lets the user pick a city and then open that city's favourites, company categories or actions
 * list. Before opening categories or actions, it checks in the background whether the server has
 * newer data for the city. It then offers or starts a download and, when the server cannot be
 * reached, falls back to local data. The running check or download task and the chosen target list
 * are kept in static fields so they survive recreation. The tasks report back through
 * onUpdateChecked, onConnectionError, updateProgressBar, onUpdateSuccess and onUpdateFailure, and
 * each of these clears its task and decides the next dialog or screen. The selected city is
 * persisted in shared preferences under "currentCityId".
 */
package ru.brilatro.addresses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.brilatro.addresses.entity.City;
import ru.brilatro.addresses.helpers.CommonHelper;
import ru.lorroro.catalog.R;

public class MainScreenActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	private static final String TAG = MainScreenActivity.class.getSimpleName();

	/**
	 * These are ids for showDialog, and onCreateDialog turns each one into its AlertDialog.
	 */
	private static final int DIALOG_NO_DATA = 100;
	private static final int DIALOG_CHOOSE_CITY = 101;
	private static final int DIALOG_NO_NETWORK_AVAILABLE = 102;
	private static final int DIALOG_CONNECTION_ERROR = 103;
	private static final int DIALOG_DOWNLOAD_DATA = 104;
	private static final int DIALOG_NO_DATA_FOR_CITY = 105;
	private static final int DIALOG_CONNECTION_ERROR_WITH_VARIANTS = 106;
	
	/**
	 * These are static so a running task outlives activity recreation, and onCreate reattaches it
	 * to the new instance. Each field is set back to null in the task's result callbacks, or in
	 * onDestroy when the screen is left for good, and null is what means no task is running.
	 */
	private static CheckUpdatesForCityTask checkUpdatesForCityTask;
	private static DownloadUpdatesForCityTask downloadUpdatesForCityTask;
	
	private TextView btnCompanies;
	private TextView btnActions;
	private TextView btnFavorites;
	private Spinner citySpinner;
	private DatabaseHelper databaseHelper;
	private SharedPreferences prefs;
	private long selectedCityId;
	private ArrayList<City> cities;
	
	public ProgressDialog connectingDialog;
	public ProgressDialog downloadingDialog;
	
	/**
	 * This is the list chosen by the last categories or actions click. It is static so it is still
	 * known when a check or download task reports back to a recreated instance.
	 */
	private static ActivityType nextActivity;
	
	/**
	 * Used for buttons that only need to close the dialog, since an AlertDialog button dismisses
	 * it by default.
	 */
	private DialogInterface.OnClickListener emptyDialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {				
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_main);

		databaseHelper = new DatabaseHelper(this);

		Cursor cityCursor = databaseHelper.getCities();
		setupCitySpinner(cityCursor);
		cityCursor.close();
		
		setupButtons();		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A download in progress takes precedence over a check. The progress dialog is built
		// before updateProgressBar because that method does nothing while downloadingDialog is
		// null, and the bar is filled from the task's progress before the task is reattached.
		if (downloadUpdatesForCityTask != null) {
			showProgressDialog();
			updateProgressBar(downloadUpdatesForCityTask.getProgress());							
			downloadUpdatesForCityTask.attach(this);			
		} else if (checkUpdatesForCityTask != null) {
			connectingDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.checking_for_updates));			
			checkUpdatesForCityTask.attach(this);			
		}
	}

	private void showProgressDialog() {
		downloadingDialog = new ProgressDialog(this);
		downloadingDialog.setTitle(R.string.app_name);
		downloadingDialog.setMessage("Идет закачка базы");
		downloadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadingDialog.setMax(100);
		downloadingDialog.show();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restores the last chosen city. The default 0 matches the placeholder entry, so with
		// nothing stored the spinner stays on "no city chosen". An id that is no longer in the
		// list leaves the selection as it is.
		long currentCityId = prefs.getLong("currentCityId", 0);		
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).getId() == currentCityId) {
				citySpinner.setSelection(i, false);
				break;
			}
		}					
		
		super.onResume();
	}

	private void setupCitySpinner(Cursor cityCursor) {
		//setup spinner
		cities = new ArrayList<City>();
		// The placeholder at index 0 has id 0, which keeps spinner positions equal to list
		// indices. Every click treats id 0 as "no city".
		cities.add(new City(0, getResources().getString(R.string.no_city_chosen)));
		int nameColumnIndex = cityCursor.getColumnIndex("name");								
		int idColumnIndex = cityCursor.getColumnIndex("_id");								
		
		while (cityCursor.moveToNext()) {
			cities.add(new City(cityCursor.getInt(idColumnIndex), cityCursor.getString(nameColumnIndex)));
		}
		
		citySpinner = (Spinner) findViewById(R.id.spinner_city);
		ArrayAdapter<City> adapter = new ArrayAdapter<City>(this,
				android.R.layout.simple_spinner_item, android.R.id.text1, cities);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		citySpinner.setOnItemSelectedListener(this);
	}

	private void setupButtons() {
		btnCompanies = (Button) findViewById(R.id.txt_companies);
		btnActions = (Button) findViewById(R.id.txt_actions);
		btnFavorites = (Button) findViewById(R.id.txt_favorites);
		btnCompanies.setOnClickListener(this);
		btnActions.setOnClickListener(this);
		btnFavorites.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// The id is read from the list at the spinner's position, not from the adapter id.
		selectedCityId = cities.get(citySpinner.getSelectedItemPosition()).getId();
		if (selectedCityId == 0) {
			showDialog(DIALOG_CHOOSE_CITY);
		} else {
			// Favourites are opened straight away, with no update check.
			if (v.getId() == R.id.txt_favorites) {
				Intent favoritesStartIntent = new Intent(this, FavoriteListActivity.class);
				favoritesStartIntent.putExtra("cityId", selectedCityId);
				startActivity(favoritesStartIntent);
			} else {
				if (v.getId() == R.id.txt_companies) {
					nextActivity = ActivityType.CATEGORIES;
				} else if (v.getId() == R.id.txt_actions) {
					nextActivity = ActivityType.ACTIONS;
				}				

				// A version of -1 is taken to mean the city has no local data, so the user is
				// first asked about an initial download. Otherwise the check runs with false,
				// unlike the true used from that first-download dialog.
				if (databaseHelper.getVersionByCityId(selectedCityId) == -1) {
					showDialog(DIALOG_NO_DATA);
				} else {
					Log.d(TAG, "NextActivity = " + nextActivity);
					connectingDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.checking_for_updates));
					checkUpdatesForCityTask = new CheckUpdatesForCityTask(this, selectedCityId);					
					checkUpdatesForCityTask.execute(false);										
				}
				
				Log.d(TAG, "DB version for city " + selectedCityId + " = " + databaseHelper.getVersionByCityId(selectedCityId));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialogs are dismissed so they do not outlive the window. The static tasks keep
		// running and are reattached in the next onCreate; a screen left for good cancels their
		// callbacks, so none reaches it, and a later screen starts afresh.
		if (isFinishing()) {
			if (downloadUpdatesForCityTask != null)
				downloadUpdatesForCityTask.cancel(false);
			if (checkUpdatesForCityTask != null)
				checkUpdatesForCityTask.cancel(false);
			downloadUpdatesForCityTask = null;
			checkUpdatesForCityTask = null;
		}
		if (downloadingDialog != null) {
			downloadingDialog.dismiss();
		}
		if (connectingDialog != null) {
			connectingDialog.dismiss();
		}
		databaseHelper.close();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "Spinner selected. Position = " + position + " Id = " + id);				
		
		if (cities != null) {
			selectedCityId = cities.get(position).getId();			
			prefs.edit().putLong("currentCityId", selectedCityId).commit();
			if (selectedCityId == 0) {
			}		
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {				
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		
		switch (id) {
		case DIALOG_NO_DATA:
			dialogBuilder.setTitle(R.string.app_name)
					     .setMessage(R.string.first_time_db_downloading_dialog)					     						
					     .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {					    	 
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Network availability is checked here before a first download,
								// but not in onClick's update check.
								if (!CommonHelper.isNetworkAvailable(MainScreenActivity.this)) {
									showDialog(DIALOG_NO_NETWORK_AVAILABLE);									
								} else {
									connectingDialog = ProgressDialog.show(MainScreenActivity.this, 
											getString(R.string.app_name), 
											getString(R.string.checking_for_updates));
									checkUpdatesForCityTask = new CheckUpdatesForCityTask(MainScreenActivity.this, selectedCityId);									
									checkUpdatesForCityTask.execute(true);									
								}
							}
						})
						.setNegativeButton(R.string.no, emptyDialogOnClickListener); 
			break;
		case DIALOG_CHOOSE_CITY:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage(R.string.please_choose_city)
						 .setPositiveButton(R.string.ok, emptyDialogOnClickListener);
			break;
		case DIALOG_NO_NETWORK_AVAILABLE:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage(R.string.no_network_connection)
						 .setPositiveButton(R.string.ok, emptyDialogOnClickListener);
			break;
		case DIALOG_CONNECTION_ERROR:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage(R.string.server_connection_error)
						 .setPositiveButton(R.string.ok, emptyDialogOnClickListener);
			break;
		case DIALOG_DOWNLOAD_DATA:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage(R.string.download_update)
						 .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {								
								startDownloading();								
							}
						})
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining the update still opens the list with the data already
								// stored.
								startNextActivity(selectedCityId);								
							}
						});
			break;
		case DIALOG_NO_DATA_FOR_CITY:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage("Извините, данных по этому городу еще нет. Попробуйте проверить обновление позже")
						 .setPositiveButton(R.string.ok, emptyDialogOnClickListener);
			break;
		// This is used after a failed download when local data exists, and it offers to open that
		// older data instead.
		case DIALOG_CONNECTION_ERROR_WITH_VARIANTS:
			dialogBuilder.setTitle(R.string.app_name)
						 .setMessage("Во время обновления произошла ошибка. Желаете просмотреть старые данные?")
						 .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startNextActivity(selectedCityId);																	
							}
						})
						.setNegativeButton(R.string.no, emptyDialogOnClickListener);
		default:
			break;
		}
		AlertDialog dialog = dialogBuilder.create();		
		return dialog;
	}
	
	/**
	 * The progress dialog is shown before the task starts so that progress reports have a dialog
	 * to update.
	 */
	public void startDownloading() {
		Log.i(TAG, "Start downloading data for city = " + selectedCityId);
		showProgressDialog();
		downloadUpdatesForCityTask = new DownloadUpdatesForCityTask(this, selectedCityId);		
		downloadUpdatesForCityTask.execute();		
    }
	
	public void onUpdateChecked(long cityId, int serverVersion, boolean isSilent) {
		Log.d(TAG, "onUpdateChecked(" + cityId + ", " + serverVersion + ")");		
		checkUpdatesForCityTask = null;
		if (connectingDialog != null) {
			connectingDialog.dismiss();
		}	
		
		// A server version of zero or less is read as "no data for this city yet".
		if (serverVersion <= 0) {
			showDialog(DIALOG_NO_DATA_FOR_CITY);
		} else {
			int clientVersion = databaseHelper.getVersionByCityId(cityId);
			Log.d(TAG, "clientVersion = " + clientVersion);
			// Only an exact match skips the update. For example, client 3 and server 5 (or client
			// -1 and server 5) lead to a download. When isSilent is true, the download starts
			// without asking again.
			if (clientVersion == serverVersion) {
				startNextActivity(cityId);    			
			} else {
				if (!isSilent) {
					showDialog(DIALOG_DOWNLOAD_DATA);
				} else {
					startDownloading();
				}
			}
		}
	}
	
	public void startNextActivity(long cityId) {
		// This dispatches on the static choice made in onClick, so the list the user clicked is
		// what opens even after recreation.
		switch (nextActivity) {
		case CATEGORIES:
			Intent categoriesStartIntent = new Intent(this, CategoryListActivity.class);
			categoriesStartIntent.putExtra("cityId", cityId);
			startActivity(categoriesStartIntent);
			break;
		case ACTIONS:
			Intent actionStartIntent = new Intent(this, ActionListActivity.class);
			actionStartIntent.putExtra("cityId", cityId);
			startActivity(actionStartIntent);
			break;
		default:
			break;
		}
	}
	
	private enum ActivityType {
		CATEGORIES, ACTIONS
	}

	public void onConnectionError(long cityId) {				
		checkUpdatesForCityTask = null;
		if (connectingDialog != null) {
			connectingDialog.dismiss();
		}		
		// When local data exists, a failed check opens the list with that data without telling the
		// user. Only a city with no data gets the error dialog.
		if (databaseHelper.getVersionByCityId(cityId) == -1) {
			showDialog(DIALOG_CONNECTION_ERROR);			
		} else {
			startNextActivity(cityId);
		}
	}

	public void onUpdateSuccess(long cityId, int version) {		
		downloadUpdatesForCityTask = null;
		if (downloadingDialog != null) {
			downloadingDialog.dismiss();
		}
		startNextActivity(cityId);		
	}

	/**
	 * The bar's maximum is 100, so percent is used as is. Above 50, for example at 51, the message
	 * switches to the unpacking stage. It stays switched because it is never set back.
	 */
	public void updateProgressBar(int percent) {		
		if (downloadingDialog != null) {
			downloadingDialog.setProgress(percent);
			if (percent > 50) {
				downloadingDialog.setMessage("Идет разворачивание базы");
			}
		}
	}

	public void onUpdateFailure(long cityId) {
		downloadUpdatesForCityTask = null;
		if (downloadingDialog != null) {
			downloadingDialog.dismiss();
		}
		int clientVersion = databaseHelper.getVersionByCityId(cityId);
		// Only a positive local version counts as usable old data here. A version of -1 or 0 gets
		// the plain error dialog.
		if (clientVersion > 0) {
			showDialog(DIALOG_CONNECTION_ERROR_WITH_VARIANTS);
		} else {
			showDialog(DIALOG_CONNECTION_ERROR);
		}
	}
}
