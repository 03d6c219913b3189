/*
 * Exercises the drawer and the app lists under Robolectric. Each test launches MainActivity
 * through Stand and acts on drawer rows, section buttons, type buttons, the filter box or a search
 * field. It then waits for the AppListFragment on top of the stack to finish its request. Last it
 * checks the path compared with Stand.last(), the header and the app names in the grid. Paging is
 * driven by a simulated finger scroll, and the drawer by stepping its slide frame by frame.
 */
package com.sollabex.galiciacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Jobs 2 to 9: the drawer, the lists with their buttons, paging and filter box, and the searches. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

	/**
	 * Read afresh in launch before every test: drawer is the drawer's ListView and sections is the
	 * main screen's section list.
	 */
	MainActivity activity;
	ListView drawer, sections;

	@Before
	public void launch() throws Exception {
		activity = Stand.launch();
		drawer = activity.getmDrawerList();
		sections = Stand.sections(activity);
	}

	/** The list on screen, once its request has been answered. */
	AppListFragment list() throws Exception {
		final AppListFragment f = (AppListFragment) activity.mFragmentStack.peek();
		// isUpdating is null before the first request, so the wait needs it set and false, and the
		// fragment visible.
		Stand.until(() -> f.isVisible() && f.isUpdating != null && !f.isUpdating);
		return f;
	}

	List<String> names(AppListFragment f) {
		return Stand.texts(f.gv_apps, R.id.tv_app_name);
	}

	String header(AppListFragment f) {
		return f.tv_search.getText().toString();
	}

	/** Lets the drawer slide until it is open or closed: nothing draws it here. */
	void settle(DrawerLayout layout, boolean open) throws Exception {
		Stand.until(() -> {
			// Each round moves the clock by one 16 ms frame and lets the layout advance its slide
			// by hand.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			layout.computeScroll();
			return open ? layout.isDrawerOpen(drawer) : !layout.isDrawerVisible(drawer);
		});
	}

	@Test
	public void drawerRowsShowTheirScreensAndCheckTheirRow() throws Exception {
		final DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Home on the action bar opens the drawer, and the rows are then picked with the drawer
		// open.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(layout, true);
		// Rows 0 and 1 are the main and search screens, and every later row lists category row -
		// 1; for example, row 4 gives "3".
		for (int row = 0; row < 9; row++) {
			Stand.pick(activity, row);
			Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertSame(activity.mFragmentStack.peek(), shown);
			assertEquals(row, drawer.getCheckedItemPosition());
			if (row == 0)
				assertTrue(shown instanceof MainFragment);
			else if (row == 1)
				assertTrue(shown instanceof SearchFragment);
			else
				assertEquals(String.valueOf(row - 1), ((AppListFragment) shown).categories);
		}
		// Picking rows closes the drawer, so the test waits until it is fully hidden.
		settle(layout, false);
	}

	@Test
	public void categoryRowListsThatCategory() throws Exception {
		Stand.pick(activity, 4);
		AppListFragment f = list();
		assertEquals("listApp/0/1/3/0/10/0/en", Stand.last());
		assertEquals("Restaurants", header(f));
		assertEquals(Arrays.asList("Pulpo Finder", "Tapas Coruna"), names(f));
	}

	AppListFragment more(int section) throws Exception {
		// Each section row has its own more button, which opens that section as a list.
		sections.getChildAt(section).findViewById(R.id.b_more_section).performClick();
		return list();
	}

	/** Touches the list and scrolls it to its bottom, as a finger would. */
	void scrollDown(AppListFragment f) {
		ScrollView scroll = (ScrollView) f.getView().findViewById(R.id.scroll);
		long now = SystemClock.uptimeMillis();
		// One down event at y 300, then moves every 60 px up to y 60, so the touch reads as an
		// upward drag.
		for (int y = 300, action = MotionEvent.ACTION_DOWN; y > 0; y -= 60, action = MotionEvent.ACTION_MOVE)
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
		// Scrolling by the content height lands at the bottom, since the ScrollView clamps the
		// offset.
		scroll.scrollTo(0, f.layout.getHeight());
		// a device's next frame reports the scroll to the tree's listeners; Robolectric draws none
		ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
	}

	@Test
	public void sectionMoreListsTheSectionAndScrollingPagesIt() throws Exception {
		AppListFragment f = more(2);
		assertEquals("listApp/0/2/3/0/10/0/en", Stand.last());
		assertEquals("Most downloaded", header(f));
		// The first page holds 10 names; after the scroll, the path's segment before the language
		// goes from 0 to 10 and the list grows to 15.
		assertEquals(10, names(f).size());
		scrollDown(f);
		f = list();
		assertEquals("listApp/0/2/3/0/10/10/en", Stand.last());
		assertEquals(15, names(f).size());
		// a short page ends the paging: no request starts
		scrollDown(f);
		assertFalse(f.isUpdating);
		// a full page asks for the next one; an empty one ends the paging
		f.b_free.performClick();
		f = list();
		assertEquals(10, names(f).size());
		scrollDown(f);
		f = list();
		assertEquals("listApp/0/2/3/1/10/10/en", Stand.last());
		assertEquals(10, names(f).size());
		scrollDown(f);
		assertFalse(f.isUpdating);
	}

	void enter(View root, String text) {
		((EditText) root.findViewById(R.id.et_search)).setText(text);
		root.findViewById(R.id.b_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void typeButtonsRestartTheListWithTheirType() throws Exception {
		// A quick search on the main screen opens the list that the type buttons then act on.
		enter(activity.mFragmentStack.peek().getView(), "galicia");
		AppListFragment f = list();
		f.b_pay.performClick();
		f = list();
		// The pay button puts 2 in the segment after the text; free gives 1, most downloaded 3 and
		// all 0.
		assertEquals("listApp/0/0/galicia/2/10/0/en", Stand.last());
		assertEquals(Arrays.asList("Pulpo Finder", "Hiking Trails Galicia"), names(f));
		assertEquals(Arrays.asList("0.99 €", "2.99 €"), Stand.texts(f.gv_apps, R.id.tv_app_price));
		// Only the button of the type being shown is disabled.
		assertFalse(f.b_pay.isEnabled());
		assertTrue(f.b_all.isEnabled() && f.b_free.isEnabled() && f.b_most_downloaded.isEnabled());
		f.b_free.performClick();
		f = list();
		assertEquals("listApp/0/0/galicia/1/10/0/en", Stand.last());
		assertEquals(Arrays.asList("Galicia Trains", "Beach Guide Galicia", "Surf Galicia", "Galego Phrasebook", "Weather Galicia"), names(f));
		f.b_most_downloaded.performClick();
		f = list();
		assertEquals("listApp/0/0/galicia/3/10/0/en", Stand.last());
		// Most downloaded returns all seven matches, in another order.
		assertEquals(Arrays.asList("Beach Guide Galicia", "Weather Galicia", "Galicia Trains", "Pulpo Finder", "Surf Galicia",
				"Galego Phrasebook", "Hiking Trails Galicia"), names(f));
		assertFalse(f.b_most_downloaded.isEnabled());
		f.b_all.performClick();
		f = list();
		assertEquals("listApp/0/0/galicia/0/10/0/en", Stand.last());
		assertEquals(7, names(f).size());
		assertFalse(f.b_all.isEnabled());
	}

	@Test
	public void listWithoutArgumentsListsEveryApp() throws Exception {
		// With no arguments, the list's path has an empty text segment, which shows as the double
		// slash.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, activity.mFragmentStack.push(new AppListFragment())).commit();
		AppListFragment f = list();
		assertEquals("listApp/0/0//0/10/0/en", Stand.last());
		// Without arguments, the list still gets a full first page of 10.
		assertEquals(10, names(f).size());
	}

	@Test
	public void filterBoxSearchesTheListAgainWithItsText() throws Exception {
		Stand.pick(activity, 2);
		AppListFragment f = list();
		f.ib_filter.performClick();
		assertEquals(View.VISIBLE, f.ll_search_box.getVisibility());
		// The filter icon shows its off image while the box is open and its normal image once the
		// box is closed.
		assertEquals(R.drawable.ico_filtro_off, image(f.ib_filter));
		f.iv_close.performClick();
		assertEquals(View.GONE, f.ll_search_box.getVisibility());
		assertEquals(R.drawable.ico_filtro, image(f.ib_filter));
		f.ib_filter.performClick();
		enter(f.getView(), "");
		// An empty text opens the dialog instead of starting a request.
		assertEquals("Write something to search for", Stand.dialogText());
		enter(f.getView(), "vigo");
		f = list();
		assertEquals(View.GONE, f.ll_search_box.getVisibility());
		// Filtering a category list switches the path from listApp to searchCat, keeps the
		// category's header and closes the box.
		assertEquals("searchCat/0/1/vigo/0/10/0/en", Stand.last());
		assertEquals("Transport", header(f));
		assertEquals(Arrays.asList("Ferry Vigo Cies"), names(f));
		// a type button keeps both the category and the text
		f.b_pay.performClick();
		f = list();
		assertEquals("searchCat/0/1/vigo/2/10/0/en", Stand.last());
		assertEquals(Arrays.asList("Ferry Vigo Cies"), names(f));
	}

	@Test
	public void quickSearchListsTheTextAndBackReturnsToTheMainScreen() throws Exception {
		enter(activity.mFragmentStack.peek().getView(), "beach");
		AppListFragment f = list();
		assertEquals("listApp/0/0/beach/0/10/0/en", Stand.last());
		assertEquals("Search: beach", header(f));
		assertEquals(Arrays.asList("Beach Guide Galicia", "Surf Galicia"), names(f));
		// the filter text is added to the first search
		enter(f.getView(), "surf");
		f = list();
		// The two texts are joined with "+" in the path.
		assertEquals("listApp/0/0/beach+surf/0/10/0/en", Stand.last());
		assertEquals(Arrays.asList("Surf Galicia"), names(f));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the search list returns to the main screen and checks drawer row 0 again.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
		assertEquals(0, drawer.getCheckedItemPosition());
		// the keyboard's search action
		MainFragment main = (MainFragment) activity.mFragmentStack.peek();
		main.et_search.setText("trains");
		// The keyboard's search action runs the same search as the button.
		main.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		f = list();
		assertEquals("listApp/0/0/trains/0/10/0/en", Stand.last());
		assertEquals(Arrays.asList("Galicia Trains"), names(f));
	}

	@Test
	public void searchScreenSearchesTheTextInThePickedCategories() throws Exception {
		Stand.pick(activity, 1);
		SearchFragment search = (SearchFragment) activity.mFragmentStack.peek();
		search.rl_filter.performClick();
		// Tapping the filter row hides the category grid and flips the arrow; a second tap shows
		// the grid again.
		assertEquals(View.GONE, search.gv_category.getVisibility());
		assertEquals(R.drawable.arrow_down, image(search.iv_arrow));
		search.rl_filter.performClick();
		assertEquals(View.VISIBLE, search.gv_category.getVisibility());
		assertEquals(R.drawable.arrow_up, image(search.iv_arrow));
		shadowOf(Looper.getMainLooper()).idle();
		// Cell 2 is tapped twice and ends unpicked, so only cells 0 and 1 stay picked; the
		// category segment becomes "1-6" and the header adds their names.
		for (int cell : new int[] { 0, 1, 2, 2 })
			search.gv_category.performItemClick(search.gv_category.getChildAt(cell), cell, cell);
		assertTrue(search.gv_category.getChildAt(1).isActivated());
		assertFalse(search.gv_category.getChildAt(2).isActivated());
		enter(search.getView(), "");
		assertEquals("Write something to search for", Stand.dialogText());
		enter(search.getView(), "galicia");
		AppListFragment f = list();
		assertEquals("searchCat/0/1-6/galicia/0/10/0/en", Stand.last());
		assertEquals("Search: galicia Transport Sport and adventure", header(f));
		assertEquals(Arrays.asList("Galicia Trains", "Surf Galicia", "Hiking Trails Galicia"), names(f));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the results checks drawer row 1 of the search screen again.
		assertEquals(1, drawer.getCheckedItemPosition());
		// no category: the text alone
		enter(search.getView(), "galicia");
		f = list();
		// The search falls back to the listApp path with only the text in the header.
		assertEquals("listApp/0/0/galicia/0/10/0/en", Stand.last());
		assertEquals("Search: galicia", header(f));
	}
}
