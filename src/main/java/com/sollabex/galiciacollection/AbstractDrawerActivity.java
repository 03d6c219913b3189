/*
 * Hosts a navigation drawer of nine entries and swaps the fragment in the content frame when an
 * entry or the search action is chosen. Every fragment shown this way is also pushed onto
 * mFragmentStack. onBackPressed pops that stack to bring back the previous fragment and re-check
 * its drawer row, rather than relying on the FragmentManager back stack. Drawer row positions tie
 * onCreate, selectItem and onBackPressed together: index 0 is the main screen, 1 is search, and 2
 * to 8 are the category lists in the order they are added. When the layout has no drawer_layout
 * view, the toggle and home-button wiring are skipped and drawer calls are guarded.
 */
package com.sollabex.galiciacollection;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sollabex.galiciacollection.utils.GeneralSearchVariable;
import com.sollabex.galiciacollection.utils.NavDrawerAdapter;
import com.sollabex.galiciacollection.utils.NavDrawerItem;
import com.sollabex.galiciacollection.widget.TypefaceSpan;

import java.util.ArrayList;
import java.util.Stack;

public class AbstractDrawerActivity extends SherlockFragmentActivity {

	private DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private ArrayList<NavDrawerItem> arrayListDrawer;
	/**
	 * Navigation history kept by this activity: the top element is the fragment currently in
	 * content_frame, selectItem and the search action push, onBackPressed pops. Replacing or
	 * clearing it from outside changes what Back returns to.
	 */
	public Stack<Fragment> mFragmentStack = new Stack<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abstract_drawer);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Actionbar
		ActionBar actionBar = getSupportActionBar();
		SpannableString s = new SpannableString(getResources().getString(R.string.app_name));
		// The span covers the whole title, from index 0 to its length, so the custom typeface
		// applies to every character.
		s.setSpan(new TypefaceSpan(this), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);

		// Creamos los items del drawer
		NavDrawerItem n1 = NavDrawerItem.create(R.drawable.drawer_icon_main, getResources().getString(
				R.string.drawer_init), NavDrawerItem.TYPE_HORIZONTAL);
		NavDrawerItem n2 = NavDrawerItem.create(R.drawable.drawer_icon_search, getResources().getString(
				R.string.drawer_search), NavDrawerItem.TYPE_HORIZONTAL);
		NavDrawerItem n3 = NavDrawerItem.create(R.drawable.drawer_icon_transport, getResources().getString(
				R.string.drawer_transport), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_TRANSPORT);
		NavDrawerItem n4 = NavDrawerItem.create(R.drawable.drawer_icon_accommodation, getResources().getString(
				R.string.drawer_accommodation), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_ACCOMMODATION);
		NavDrawerItem n5 = NavDrawerItem.create(R.drawable.drawer_icon_restaurant, getResources().getString(
				R.string.drawer_restaurants), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_RESTAURANTS);
		NavDrawerItem n6 = NavDrawerItem.create(R.drawable.drawer_icon_leisure_time, getResources().getString(
				R.string.drawer_leisuretime), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_LEISURETIME);
		NavDrawerItem n7 = NavDrawerItem.create(R.drawable.drawer_icon_trave_guides, getResources().getString(
				R.string.drawer_travel_guides), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_TRAVEL_GUIDES);
		NavDrawerItem n8 = NavDrawerItem.create(R.drawable.drawer_icon_sport_adventure, getResources().getString(
				R.string.drawer_sport_and_adventure), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_SPORT_ADVENTURE);
		NavDrawerItem n9 = NavDrawerItem.create(R.drawable.drawer_icon_travel_help, getResources().getString(
				R.string.drawer_travel_help), NavDrawerItem.TYPE_VERTICAL, GeneralSearchVariable.CATEGORY_TRAVEL_HELP);

		// Insertion order is significant: list index equals the position passed to selectItem and
		// the row index that onBackPressed re-checks, so reordering these adds means updating both
		// switches.
		arrayListDrawer = new ArrayList<NavDrawerItem>();
		arrayListDrawer.add(n1);
		arrayListDrawer.add(n2);
		arrayListDrawer.add(n3);
		arrayListDrawer.add(n4);
		arrayListDrawer.add(n5);
		arrayListDrawer.add(n6);
		arrayListDrawer.add(n7);
		arrayListDrawer.add(n8);
		arrayListDrawer.add(n9);

		// Set the adapter for the list view
		mDrawerList.setAdapter(new NavDrawerAdapter(this, R.layout.drawer_list_item, arrayListDrawer));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// findViewById returns null when the inflated layout has no drawer_layout view; in that
		// case no toggle is created and mDrawerToggle stays null, which is why every later use is
		// guarded by this same check.
		if (mDrawerLayout != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		if (mDrawerLayout != null) {
			// The two trailing zeros are the open and close content-description string resources
			// of the toggle, left unset here.
			mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
			mDrawerLayout, /* DrawerLayout object */
			R.drawable.ico_drawer, /* nav drawer icon to replace 'Up' caret */
			0, 0) {
				/** Called when a drawer has settled in a completely closed state. */
				@Override
				@SuppressLint("NewApi")
				public void onDrawerClosed(View view) {
					// Forces the options menu to be rebuilt through onCreateOptionsMenu whenever
					// the drawer finishes closing.
					invalidateOptionsMenu();
				}

				/** Called when a drawer has settled in a completely open state. */
				@Override
				@SuppressLint("NewApi")
				public void onDrawerOpened(View drawerView) {
					invalidateOptionsMenu();
				}
			};
			// Registering the toggle as the drawer listener lets it animate the home icon and
			// receive the open and closed callbacks above.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
	}

	/**
	 * Passes the clicked row position straight to selectItem, so positions must match
	 * arrayListDrawer indexes.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * Builds the fragment for a drawer row and shows it: position 0 gives MainFragment, 1 gives
	 * SearchFragment, any other position gives an AppListFragment for that row's category.
	 * Stack.push returns its argument, so the same instance is both recorded and placed in
	 * content_frame. For example, position 4 is the restaurants row, so the list fragment gets
	 * categories set to CATEGORY_RESTAURANTS as text.
	 */
	protected void selectItem(int position) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		switch (position) {
		case 0:
			android.support.v4.app.Fragment fragment = new MainFragment();
			ft.replace(R.id.content_frame, mFragmentStack.push(fragment));
			ft.commit();
			break;
		case 1:
			fragment = new SearchFragment();
			ft.replace(R.id.content_frame, mFragmentStack.push(fragment));
			ft.commit();
			break;
		default:
			Bundle data = new Bundle();
			// The category is turned into a string with + ""; onBackPressed parses it back with
			// Integer.parseInt, so it has to stay numeric text.
			data.putString("categories", arrayListDrawer.get(position).getCategory() + "");
			data.putString("categories_label", arrayListDrawer.get(position).getLabel());
			data.putString("search_type", GeneralSearchVariable.SEARCH_TYPE_CATEGORY + "");
			AppListFragment applistfragment = new AppListFragment();
			applistfragment.setArguments(data);
			ft.replace(R.id.content_frame, mFragmentStack.push(applistfragment));
			ft.commit();
			break;
		}
		// The drawer is closed only after the transaction is committed, and only when the drawer
		// exists.
		if (mDrawerLayout != null) {
			// Closing the drawer
			mDrawerLayout.closeDrawer(mDrawerList);
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState aligns the toggle icon with the drawer state once the activity has restored
		// its state.
		if (mDrawerLayout != null)
			mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		if (mDrawerLayout != null)
			mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button toggles the drawer when there is one and is still reported as
			// handled when there is not.
			if (mDrawerLayout != null)
				if (mDrawerLayout.isDrawerOpen(mDrawerList))
					mDrawerLayout.closeDrawer(mDrawerList);
				else
					mDrawerLayout.openDrawer(mDrawerList);
			return true;
		case R.id.action_search:
			// Marks the search row as selected in the drawer to match the SearchFragment about to
			// be shown, then hides the action itself.
			mDrawerList.setItemChecked(1, true);
			item.setVisible(false);
			android.support.v4.app.Fragment appFragmentNew = new SearchFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content_frame, mFragmentStack.push(appFragmentNew));
			ft.commit();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Pops the fragment being shown, then displays the new top and re-checks its drawer row. For
	 * example, with the stack [Main, List(transport)], Back removes the list, checks row 0 and
	 * shows Main again. When the stack was already empty or held only one fragment, the pop leaves
	 * nothing and the default Back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		// Si el stack está vacio, cerramos la app, si no haremos stack.pop y si
		// no está vacio el stack, cargaremos el siguiente
		if (!mFragmentStack.empty())
			mFragmentStack.pop();
		if (mFragmentStack.size() > 0) {
			// Stays 0 when the categories argument is not a valid integer; the switch then runs
			// with that value.
			int type = 0;

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragment = mFragmentStack.peek();
			if (mFragmentStack.peek() instanceof MainFragment)
				mDrawerList.setItemChecked(0, true);
			if (mFragmentStack.peek() instanceof SearchFragment)
				mDrawerList.setItemChecked(1, true);
			if (mFragmentStack.peek() instanceof AppListFragment) {
				// The categories argument is the string stored by selectItem for category rows.
				String aux = fragment.getArguments().getString("categories");
				try {
					type = Integer.parseInt(aux);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Maps a category back to its drawer row, mirroring the order of n3 to n9 in
				// onCreate: transport is row 2 through travel help at row 8.
				switch (type) {
				case GeneralSearchVariable.CATEGORY_TRANSPORT:
					mDrawerList.setItemChecked(2, true);
					break;
				case GeneralSearchVariable.CATEGORY_ACCOMMODATION:
					mDrawerList.setItemChecked(3, true);
					break;
				case GeneralSearchVariable.CATEGORY_RESTAURANTS:
					mDrawerList.setItemChecked(4, true);
					break;
				case GeneralSearchVariable.CATEGORY_LEISURETIME:
					mDrawerList.setItemChecked(5, true);
					break;
				case GeneralSearchVariable.CATEGORY_TRAVEL_GUIDES:
					mDrawerList.setItemChecked(6, true);
					break;
				case GeneralSearchVariable.CATEGORY_SPORT_ADVENTURE:
					mDrawerList.setItemChecked(7, true);
					break;
				case GeneralSearchVariable.CATEGORY_TRAVEL_HELP:
					mDrawerList.setItemChecked(8, true);
					break;
				}
			}
			// Re-shows the stored instance rather than a new one, so the fragment returns with the
			// arguments it was created with.
			ft.replace(R.id.content_frame, fragment);
			ft.commit();
		} else {

			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.abstract_drawer, menu);
		// The drawer's menu is inflated first, and the superclass result decides whether it is
		// displayed.
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * @return the mDrawerList
	 */
	public ListView getmDrawerList() {
		return mDrawerList;
	}

	/**
	 * @param mDrawerList
	 *            the mDrawerList to set
	 */
	public void setmDrawerList(ListView mDrawerList) {
		this.mDrawerList = mDrawerList;
	}

	/**
	 * @return the mFragmentStack
	 */
	public Stack<Fragment> getmFragmentStack() {
		return mFragmentStack;
	}

	/**
	 * @param mFragmentStack
	 *            the mFragmentStack to set
	 */
	public void setmFragmentStack(Stack<Fragment> mFragmentStack) {
		// Swapping the stack replaces the whole navigation history that onBackPressed walks.
		this.mFragmentStack = mFragmentStack;
	}
}
