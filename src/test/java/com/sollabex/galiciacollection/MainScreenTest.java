/*
 * Checks under Robolectric that launching MainActivity against the local catalogue server shows
 * the title, a nine-row drawer with Home checked, and the three catalogue sections with their app
 * cells. The test first waits for the sections to load, then reads names, prices, lit stars and
 * badges from the cells. lit counts lit stars in one cell and is also used by PublicCallsTest on
 * cells from its own adapter.
 */
package com.sollabex.galiciacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 1, and the start: the launcher shows the main screen in the drawer activity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Counts how many of the five star ImageViews in a cell were built from the lit-star drawable,
	 * so the result is 0 to 5. Each drawable's Robolectric shadow reports the resource id it was
	 * created from.
	 */
	static int lit(View cell) {
		int n = 0;
		for (int id : new int[] { R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5 })
			if (shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ico_estrella_encendida)
				n++;
		return n;
	}

	@Test
	public void launcherShowsTitleDrawerAndTheSectionsOfTheCatalogue() throws Exception {
		// Stand.launch starts the catalogue server once per JVM, then builds MainActivity and runs
		// it through setup.
		MainActivity activity = Stand.launch();
		assertEquals("Galicia Collection", activity.getSupportActionBar().getTitle().toString());
		assertTrue(activity.mFragmentStack.peek() instanceof MainFragment);
		ListView drawer = activity.getmDrawerList();
		assertEquals(9, drawer.getCount());
		assertEquals(0, drawer.getCheckedItemPosition());
		assertEquals(Arrays.asList("Home", "Search", "Transport", "Accommodation", "Restaurants", "Leisure time",
				"Travel guides", "Sport and adventure", "Travel help"), Stand.texts(drawer, R.id.navmenuitem_label));

		// Stand.sections idles the main looper until the list has three child rows, for up to 10
		// s, so the asserts below see the loaded data and not an empty list.
		ListView sections = Stand.sections(activity);
		// The server reads the path segment after main/0 as the limit and the next as the offset,
		// so 5 and 0 return sections 1 to 3 of its three names.
		assertEquals("main/0/5/0/en", Stand.last());
		assertEquals(Arrays.asList("Recommended", "Useful", "Most downloaded"), Stand.texts(sections, R.id.tv_section));
		// getChildAt(0..2) works only because sections() waited until all three rows were laid out
		// as children.
		ViewGroup recommended = (ViewGroup) sections.getChildAt(0).findViewById(R.id.gv_section);
		ViewGroup useful = (ViewGroup) sections.getChildAt(1).findViewById(R.id.gv_section);
		ViewGroup most = (ViewGroup) sections.getChildAt(2).findViewById(R.id.gv_section);
		assertEquals(Arrays.asList("Compostela Bus", "Rias Hotels", "Pulpo Finder", "Santiago Travel Guide"),
				Stand.texts(recommended, R.id.tv_app_name));
		assertEquals(Arrays.asList("Free", "1.99 €", "0.99 €", "2.49 €"), Stand.texts(recommended, R.id.tv_app_price));
		// the other sections show three of their apps, most downloaded first in section 3
		assertEquals(Arrays.asList("Galicia Trains", "Camino Hostels", "Beach Guide Galicia"), Stand.texts(useful, R.id.tv_app_name));
		assertEquals(Arrays.asList("Camino Hostels", "Compostela Bus", "Beach Guide Galicia"), Stand.texts(most, R.id.tv_app_name));
		// ratings 4.6, 4.2 and 3.8 light 5, 4 and 4 stars
		assertEquals(5, lit(recommended.getChildAt(0)));
		assertEquals(4, lit(recommended.getChildAt(1)));
		assertEquals(4, lit(useful.getChildAt(0)));
		// the recommended badge: never in section 1, elsewhere for starred apps only
		assertEquals(View.GONE, recommended.getChildAt(0).findViewById(R.id.iv_recommended).getVisibility());
		assertEquals(View.GONE, useful.getChildAt(0).findViewById(R.id.iv_recommended).getVisibility());
		assertEquals(View.VISIBLE, useful.getChildAt(1).findViewById(R.id.iv_recommended).getVisibility());
	}
}
