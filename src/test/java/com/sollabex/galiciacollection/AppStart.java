package com.sollabex.galiciacollection;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Starts the app as its host does here: MainActivity under Robolectric against the catalogue
 * stand-in, then prints what the main screen shows. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Stand.launch();
		ListView sections = Stand.sections(activity);
		System.out.println("== " + activity.getSupportActionBar().getTitle());
		for (int i = 0; i < sections.getChildCount(); i++) {
			View row = sections.getChildAt(i);
			System.out.println("# " + Stand.texts(row, R.id.tv_section).get(0));
			List<String> names = Stand.texts(row, R.id.tv_app_name), prices = Stand.texts(row, R.id.tv_app_price);
			for (int j = 0; j < names.size(); j++)
				System.out.println("  " + names.get(j) + " - " + prices.get(j));
		}
	}
}
