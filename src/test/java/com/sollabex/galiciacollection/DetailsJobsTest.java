/*
 * Drives the details, about and search screens end to end under Robolectric. Each test launches
 * MainActivity through Stand, then taps section grids, drawer rows and action bar items. It checks
 * the screens, request paths, texts and fragment stack that result. The details helper builds the
 * AppInfoActivity from the intent that a tap records and waits for its thumbnails, so tests that
 * use it see loaded details.
 */
package com.sollabex.galiciacollection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 10 to 15: the details with the store link and screenshots, about, menus and back. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

	/**
	 * Set again before every test, so each test starts from a freshly launched main screen.
	 */
	MainActivity activity;
	ListView sections;

	@Before
	public void launch() throws Exception {
		activity = Stand.launch();
		sections = Stand.sections(activity);
	}

	/** Taps an app of a main screen section and gives the details screen that opens, loaded. */
	ActivityController<AppInfoActivity> details(int section, int app) throws Exception {
		// The row at index section of the main list holds that section's app grid; the click
		// passes app as both the position and the id.
		GridView grid = (GridView) sections.getChildAt(section).findViewById(R.id.gv_section);
		grid.performItemClick(grid.getChildAt(app), app, app);
		// Robolectric records the started intent instead of opening the screen, so the details
		// activity is built and set up from that intent here.
		final ActivityController<AppInfoActivity> c = Robolectric.buildActivity(AppInfoActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		// Waits for the first thumbnail, the sign that the details have loaded.
		Stand.until(() -> c.get().ll_snapshot.getChildCount() > 0);
		return c;
	}

	String text(AppInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowTheAppAndLoadSizeDownloadsAndScreenshots() throws Exception {
		AppInfoActivity d = details(0, 2).get();
		// Tapping the third app of the first section leads to the path compared here.
		assertEquals("searchApp/android/5/en", Stand.last());
		assertEquals("Pulpo Finder", text(d, R.id.tv_app_name));
		assertEquals("0.99 €", text(d, R.id.tv_app_price));
		assertEquals("Octopus restaurants and fairs of Galicia", text(d, R.id.tv_description));
		// The count that MainScreenTest.lit gives over the whole content view is 4 for this app.
		assertEquals(4, MainScreenTest.lit(d.findViewById(android.R.id.content)));
		assertEquals("4.1 MB", text(d, R.id.tv_size));
		assertEquals("22000", text(d, R.id.tv_downloads));
		// Three screenshots give three thumbnails.
		assertEquals(3, d.ll_snapshot.getChildCount());
	}

	@Test
	public void getItOpensTheStoreUrl() throws Exception {
		AppInfoActivity d = details(1, 1).get();
		d.findViewById(R.id.b_go_google_play).performClick();
		Intent view = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The store link opens as a VIEW intent on the market URI of the second app in the second
		// section.
		assertEquals("market://details?id=gal.camino.hostels", view.getDataString());
	}

	@Test
	public void thumbnailOpensAllScreenshotsFullScreenOnTheTappedOne() throws Exception {
		final ActivityController<AppInfoActivity> c = details(0, 0);
		// The second thumbnail is tapped, so the pager must open on index 1 and receive all the
		// screenshots.
		c.get().ll_snapshot.getChildAt(1).performClick();
		FullScreenActivity full = Stand.next(c.get(), FullScreenActivity.class);
		assertArrayEquals(new String[] { Stand.base + "img/shot_1.png", Stand.base + "img/shot_2.png" }, full.snapshots);
		assertFalse(full.getSupportActionBar().isShowing());
		ViewPager pager = (ViewPager) full.findViewById(R.id.vp_snapshots);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// back on the details, which load again: still one row of thumbnails
		c.get().tv_size.setText("");
		// The size is cleared just above, so the wait below passes only once the restart has
		// loaded the details again.
		c.pause().stop().restart().start().resume();
		Stand.until(() -> c.get().tv_size.length() > 0);
		// The count is two, not four: reloading must not add a second row of thumbnails.
		assertEquals(2, c.get().ll_snapshot.getChildCount());
	}

	/** Clicks an action bar item of the drawer activity and gives the screen then shown. */
	Object menu(int item) {
		// The click is handled through the main looper, which is idled before the shown fragment
		// is read.
		shadowOf(activity).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The fragment on screen must be the one on top of the activity's own stack.
		assertSame(activity.mFragmentStack.peek(), shown);
		return shown;
	}

	String about(Object info) {
		return ((TextView) ((InfoFragment) info).getView().findViewById(R.id.tv_about)).getText().toString();
	}

	@Test
	public void aboutOpensFromTheMainListSearchAndDetailsScreens() throws Exception {
		String text = activity.getString(R.string.about_text);
		assertEquals(text, about(menu(R.id.action_info)));
		Stand.pick(activity, 3);
		assertEquals(text, about(menu(R.id.action_info)));
		Stand.pick(activity, 1);
		assertEquals(text, about(menu(R.id.action_info)));
		// each about screen is pushed: main, about, list, about, search, about
		assertEquals(6, activity.mFragmentStack.size());
		Stand.pick(activity, 0);
		AppInfoActivity d = details(0, 0).get();
		// From a details screen the about and search items start new activities instead of pushing
		// fragments.
		shadowOf(d).clickMenuItem(R.id.action_info);
		InfoActivity info = Stand.next(d, InfoActivity.class);
		assertEquals(text, ((TextView) info.findViewById(R.id.tv_about)).getText().toString());
		shadowOf(d).clickMenuItem(R.id.action_search);
		SearchActivity search = Stand.next(d, SearchActivity.class);
		assertTrue(search.mFragmentStack.peek() instanceof SearchFragment);
		// The search activity opened from the details screen checks drawer row 1.
		assertEquals(1, search.getmDrawerList().getCheckedItemPosition());
	}

	Object back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Once the stack is empty, the shown fragment is only compared with itself.
		assertSame(activity.mFragmentStack.isEmpty() ? shown : activity.mFragmentStack.peek(), shown);
		return shown;
	}

	@Test
	public void searchItemsAndBackWalkTheScreensAndTheirDrawerRows() throws Exception {
		ListView drawer = activity.getmDrawerList();
		// The walk goes to the category list from row 4, then search, about and search by menu,
		// then back through each screen to the main one; a last back finishes the activity.
		Stand.pick(activity, 4);
		assertTrue(menu(R.id.action_search) instanceof SearchFragment);
		assertEquals(1, drawer.getCheckedItemPosition());
		assertTrue(menu(R.id.action_info) instanceof InfoFragment);
		assertTrue(menu(R.id.action_search) instanceof SearchFragment);
		assertTrue(back() instanceof InfoFragment);
		assertTrue(back() instanceof SearchFragment);
		assertEquals(1, drawer.getCheckedItemPosition());
		// Going back to the list restores its category "3" and checks its drawer row 4 again.
		assertEquals("3", ((AppListFragment) back()).categories);
		assertEquals(4, drawer.getCheckedItemPosition());
		assertTrue(back() instanceof MainFragment);
		assertEquals(0, drawer.getCheckedItemPosition());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
		// home on the details screen goes back
		AppInfoActivity d = details(0, 0).get();
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertTrue(d.isFinishing());
	}

	@Test
	public void detailsShowAFailedLoadInTheDialog() throws Exception {
		Stand.pick(activity, 2);
		final AppListFragment list = (AppListFragment) activity.mFragmentStack.peek();
		Stand.until(() -> list.appDetailsBeans.size() > 0);
		// Changing the first app's id to "99" makes its details load fail, while the name from the
		// list still shows.
		list.appDetailsBeans.get(0).setIdApp("99");
		list.gv_apps.performItemClick(null, 0, 0);
		AppInfoActivity d = Stand.next(activity, AppInfoActivity.class);
		assertEquals("Compostela Bus", text(d, R.id.tv_app_name));
		assertEquals(activity.getString(R.string.error_unespected), Stand.dialogText());
		// no network: the loader's message
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the second tap gets the connectivity message instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		list.gv_apps.performItemClick(null, 1, 1);
		Stand.next(activity, AppInfoActivity.class);
		assertEquals(activity.getString(R.string.error_check_conectivity), Stand.dialogText());
	}
}
