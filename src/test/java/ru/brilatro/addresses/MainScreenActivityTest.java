/*
 * Robolectric tests of the catalog's main screen against a real catalog server that
 * CatalogServerProcess runs in its own process. Before each test, setUp starts that server, or
 * restarts it if a test stopped it, on the data as shipped, and then builds a resumed screen. The
 * helpers pick a city in the spinner, read and press the latest alert dialog, poll for the next
 * screen started, and read the stored data version. After each click the main looper is idled so
 * that work posted to the main thread runs before the checks.
 */
package ru.brilatro.addresses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.brilatro.addresses.db.DatabaseHelper;
import ru.lorroro.catalog.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogActivity.class)
public class MainScreenActivityTest {
	/**
	 * Each constant is both a spinner position and a city id: position 0 holds the no-city item,
	 * so position n opens city n, as the "… 1" and "… 2" results below show.
	 */
	private static final int	MOSCOW	= 1;
	private static final int	KAZAN	= 3;
	private MainScreenActivity	activity;

	@Before
	public void setUp() throws Exception {
		// start recopies the shipped data on every call, so a version changed by setVersion in one
		// test is back to its shipped value in the next.
		CatalogServerProcess.start();
		activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
	}

	private void choose(int position) {
		((Spinner) activity.findViewById(R.id.spinner_city)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next screen the main screen opens, and names it. */
	private String opened() throws Exception {
		// A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
		// removes that intent, so each call returns a different screen.
		final Intent[] next = new Intent[1];
		CatalogServerProcess.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// Gives for example "…CategoryListActivity 1", and 0 for the id when the intent has no
		// cityId extra.
		return next[0].getComponent().getClassName() + " " + next[0].getLongExtra("cityId", 0);
	}

	/**
	 * Uses a fresh helper on the activity's context and closes it in finally, so every read sees
	 * what the download committed.
	 */
	private int version(int city) {
		DatabaseHelper db = new DatabaseHelper(activity);
		try {
			return db.getVersionByCityId(city);
		} finally {
			db.close();
		}
	}

	/** First visit of a city: asked, then checked, downloaded and stored. */
	static void download(MainScreenActivity activity, int city, int button) throws Exception {
		((Spinner) activity.findViewById(R.id.spinner_city)).setSelection(city);
		// On a city with no stored data, the tap shows the first-download question, and its
		// positive button starts the check and the download.
		activity.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Done means the progress dialog was created and then dismissed; the null check covers the
		// time before the download has begun.
		CatalogServerProcess.waitFor(() -> activity.downloadingDialog != null && !activity.downloadingDialog.isShowing());
	}

	@Test
	public void citySpinnerShowsStoredCitiesRemembersChoiceAndButtonsWantACity() throws Exception {
		Spinner cities = (Spinner) activity.findViewById(R.id.spinner_city);
		// Four items are the no-city placeholder and three cities.
		assertEquals(4, cities.getAdapter().getCount());
		assertEquals(activity.getString(R.string.no_city_chosen), cities.getAdapter().getItem(0).toString());
		assertEquals("Казань", cities.getAdapter().getItem(KAZAN).toString());
		for (int button : new int[] { R.id.txt_companies, R.id.txt_actions, R.id.txt_favorites }) {
			activity.findViewById(button).performClick();
			assertEquals(activity.getString(R.string.please_choose_city), message());
			press(DialogInterface.BUTTON_POSITIVE);
		}
		// Choosing position 2 saves 2 as currentCityId, and a new screen built afterwards restores
		// that position.
		choose(2);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getLong("currentCityId", -1));
		MainScreenActivity again = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_city)).getSelectedItemPosition());
		activity.findViewById(R.id.txt_favorites).performClick();
		// Favourites opens at once for city 2 without asking about a download.
		assertEquals(FavoriteListActivity.class.getName() + " 2", opened());
	}

	@Test
	public void firstVisitAsksDownloadsWithProgressAndOpensTheList() throws Exception {
		choose(MOSCOW);
		activity.findViewById(R.id.txt_companies).performClick();
		assertEquals(activity.getString(R.string.first_time_db_downloading_dialog), message());
		download(activity, MOSCOW, R.id.txt_companies);
		assertEquals(CategoryListActivity.class.getName() + " 1", opened());
		// The progress dialog reached 100 before it closed, and the stored version is the one in
		// the server's shipped data for that city.
		assertEquals(100, activity.downloadingDialog.getProgress());
		assertEquals(3, version(MOSCOW));

		download(activity, 2, R.id.txt_actions);
		assertEquals(ActionListActivity.class.getName() + " 2", opened());
		assertEquals(5, version(2));
	}

	@Test
	public void leavingWhileTheCheckRunsCallsNothingBack() throws Exception {
		ActivityController<MainScreenActivity> main = Robolectric.buildActivity(MainScreenActivity.class).setup();
		activity = main.get();
		choose(MOSCOW);
		activity.findViewById(R.id.txt_companies).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the tap runs, so the check has started and not yet answered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs a single main-thread task instead of idling, so the check is left running and its
		// result is not yet delivered when the screen goes away.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The running check is read from the static field checkUpdatesForCityTask, so its status
		// can be polled once the screen is gone.
		AsyncTask<?, ?, ?> check = ReflectionHelpers.getStaticField(MainScreenActivity.class, "checkUpdatesForCityTask");
		activity.finish();
		main.pause().stop().destroy();
		// waitFor also idles the main looper, so any callback the finished check posts has run
		// before the two asserts.
		CatalogServerProcess.waitFor(() -> check.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(activity.downloadingDialog);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void laterVisitsFollowTheServersVersionAndItsFailures() throws Exception {
		download(activity, MOSCOW, R.id.txt_companies);
		opened();
		// With the stored version equal to the server's, a later tap opens the list without a
		// dialog.
		activity.findViewById(R.id.txt_companies).performClick();
		assertEquals(CategoryListActivity.class.getName() + " 1", opened());

		CatalogServerProcess.setVersion(MOSCOW, 4);
		activity.findViewById(R.id.txt_actions).performClick();
		CatalogServerProcess.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message().equals(activity.getString(R.string.download_update)));
		// Declining the update still opens the list, and the stored version stays at 3. Accepting
		// it on the next tap stores 4.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ActionListActivity.class.getName() + " 1", opened());
		assertEquals(3, version(MOSCOW));
		activity.findViewById(R.id.txt_actions).performClick();
		CatalogServerProcess.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ActionListActivity.class.getName() + " 1", opened());
		assertEquals(4, version(MOSCOW));

		choose(KAZAN);
		activity.findViewById(R.id.txt_companies).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// The server has no data for Kazan, so the check answers with this message instead of a
		// download.
		CatalogServerProcess.waitFor(() -> message().startsWith("Извините, данных по этому городу еще нет"));

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept, so it can be put back and later steps again see a
		// connected network.
		android.net.NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		activity.findViewById(R.id.txt_companies).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Without a network the message appears straight after the press, with no wait.
		assertEquals(activity.getString(R.string.no_network_connection), message());
		shadowOf(network).setActiveNetworkInfo(connected);

		// With the server gone the check fails with a connection error, yet Moscow, already
		// stored, still opens its list.
		CatalogServerProcess.stop();
		activity.findViewById(R.id.txt_companies).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		CatalogServerProcess.waitFor(() -> message().equals(activity.getString(R.string.server_connection_error)));
		choose(MOSCOW);
		activity.findViewById(R.id.txt_companies).performClick();
		assertEquals(CategoryListActivity.class.getName() + " 1", opened());
	}
}
