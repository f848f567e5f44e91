/*
 * Walks the catalog screens against a catalog server process started before each test, after setUp
 * opens the main screen and runs MainScreenActivityTest.download on it. The tests follow started
 * intents from categories to companies to a company card, toggle a favourite on a card, and go
 * from the city's actions to an action card and its company. The helpers build list rows to read
 * their text, tap rows and read text only from visible views.
 */
package ru.brilatro.addresses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.lorroro.catalog.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogActivity.class)
public class CatalogScreensTest {
	private MainScreenActivity	main;

	@Before
	public void setUp() throws Exception {
		CatalogServerProcess.start();
		main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
		// This leaves a started intent queued on main: the first test opens the category list from
		// it without a click, and the third test discards it first.
		MainScreenActivityTest.download(main, 1, R.id.txt_companies);
	}

	/**
	 * Takes the next started intent off the queue, checks its target and builds that screen from
	 * it.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String row(ListActivity screen, int position) {
		ListView list = screen.getListView();
		View row = list.getAdapter().getView(position, null, list);
		assertFalse(row.findViewById(R.id.color_btn).isClickable());
		return ((TextView) row.findViewById(R.id.color_btn)).getText().toString();
	}

	private static void tap(ListActivity screen, int position) {
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static String text(Activity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		// Null stands for a hidden view, so assertNull checks that a field is not shown.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void categoriesThenCompaniesThenCompanyCard() {
		CategoryListActivity categories = open(main, CategoryListActivity.class);
		assertEquals(3, categories.getListAdapter().getCount());
		assertEquals("Автосервисы", row(categories, 0));
		assertEquals("Аптеки", row(categories, 1));
		tap(categories, 1);
		// peek leaves the intent queued for open after its extras are checked: the second category
		// row carries category id 1 in city 1.
		Intent next = shadowOf(categories).peekNextStartedActivity();
		assertEquals(1, next.getLongExtra("cityId", 0));
		assertEquals(1, next.getLongExtra("categoryId", 0));

		CompanyListActivity companies = open(categories, CompanyListActivity.class);
		assertEquals("Аптеки", text(companies, R.id.title));
		assertEquals(2, companies.getListAdapter().getCount());
		assertEquals("Аптека на Тверской", row(companies, 0));
		tap(companies, 1);
		CompanyActivity company = open(companies, CompanyActivity.class);
		assertEquals("Здоровье", text(company, R.id.title));
		assertEquals("Адрес: Ленинский пр-т, 40", text(company, R.id.address));
		assertEquals("Телефоны: +7 495 000-01-02", text(company, R.id.phone));
		assertNull(text(company, R.id.site));
		assertNull(text(company, R.id.text));
	}

	@Test
	public void favouritesAreAddedAndRemovedOnTheCardAndListedForTheCity() {
		main.findViewById(R.id.txt_favorites).performClick();
		FavoriteListActivity favorites = open(main, FavoriteListActivity.class);
		assertEquals(0, favorites.getListAdapter().getCount());
		assertEquals("В данный момент избранное пусто", ShadowToast.getTextOfLatestToast());

		// The card is built directly from an intent with company id 103 rather than reached
		// through a list.
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class,
				new Intent(main, CompanyActivity.class).putExtra("id", 103L)).setup().get();
		assertEquals(company.getString(R.string.add_to_favorites), text(company, R.id.btn_favorite));
		company.findViewById(R.id.btn_favorite).performClick();
		// One click adds the company and switches the button's label to the remove text.
		assertEquals(company.getString(R.string.remove_from_favorites), text(company, R.id.btn_favorite));

		main.findViewById(R.id.txt_favorites).performClick();
		favorites = open(main, FavoriteListActivity.class);
		assertEquals(1, favorites.getListAdapter().getCount());
		assertEquals("Шиномонтаж у МКАД", row(favorites, 0));
		tap(favorites, 0);
		company = open(favorites, CompanyActivity.class);
		// Opened from favourites, the same card already shows the remove label; clicking removes
		// the company, so the list is empty again.
		assertEquals(company.getString(R.string.remove_from_favorites), text(company, R.id.btn_favorite));
		company.findViewById(R.id.btn_favorite).performClick();

		main.findViewById(R.id.txt_favorites).performClick();
		assertEquals(0, open(main, FavoriteListActivity.class).getListAdapter().getCount());
	}

	@Test
	public void actionsOfTheCityTheirCardAndTheirCompany() throws Exception {
		// Drops the intent setUp left queued, so the wait below sees only the one this click
		// starts.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.txt_actions).performClick();
		// Polls until a started intent is queued, before opening it.
		CatalogServerProcess.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActionListActivity actions = open(main, ActionListActivity.class);
		assertEquals(2, actions.getListAdapter().getCount());
		assertEquals("Скидка 20% на шиномонтаж", row(actions, 0));
		tap(actions, 0);
		ActionActivity action = open(actions, ActionActivity.class);
		assertEquals("Скидка 20% на шиномонтаж", text(action, R.id.title));
		assertEquals("До конца месяца при записи по телефону.", text(action, R.id.text));
		action.findViewById(R.id.btn_goto).performClick();
		CompanyActivity company = open(action, CompanyActivity.class);
		assertEquals("Шиномонтаж у МКАД", text(company, R.id.title));
		assertEquals("Сайт: shina.example", text(company, R.id.site));
		assertEquals("Сезонная замена шин и балансировка.", text(company, R.id.text));
	}
}
