/*
 * Builds the search screen: a text field, a collapsible grid of seven category filters the user
 * toggles, and a button or keyboard action that launches the search. Grid clicks flip each item's
 * selected flag in arrayListCategory, the list shared with the grid adapter. searchAction later
 * reads those flags, joins the chosen categories and labels, and hands them with the query to
 * AppListFragment in a Bundle. Search text is required; without it only an error dialog appears.
 */
package com.sollabex.galiciacollection;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sollabex.galiciacollection.utils.CustomDialog;
import com.sollabex.galiciacollection.utils.GeneralSearchVariable;
import com.sollabex.galiciacollection.utils.ListCategoryAdapter;
import com.sollabex.galiciacollection.utils.NavDrawerItem;
import com.sollabex.galiciacollection.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public class SearchFragment extends SherlockFragment {
	// Declare variables
	ExpandableHeightGridView gv_category;
	Context ctx;
	ListCategoryAdapter grid_category_adapter;
	/**
	 * Backs the grid adapter and is indexed by grid position in the click listener, so its order
	 * is the grid's order; its selected flags are the only filter state searchAction reads.
	 */
	ArrayList<NavDrawerItem> arrayListCategory;
	CustomDialog dialog;
	RelativeLayout rl_filter;
	EditText et_search;
	ImageView iv_arrow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// Inflated without attaching, so view is the layout's own root, which must be a
		// RelativeLayout for this cast.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_search, container, false);
		this.ctx = getActivity();
		/** Initialise dialog */
		dialog = new CustomDialog(getActivity());
		// Initialise grid view category to show filter options
		gv_category = (ExpandableHeightGridView) view
				.findViewById(R.id.gv_category);
		// Initialise edit text search
		et_search = (EditText) view.findViewById(R.id.et_search);

		// Initialise list to grid view
		NavDrawerItem nav6 = NavDrawerItem.create(
				R.drawable.filter_icon_transport, getResources().getString(
						R.string.drawer_transport),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_TRANSPORT, false);
		NavDrawerItem nav3 = NavDrawerItem.create(
				R.drawable.filter_icon_accommodation, getResources()
						.getString(R.string.drawer_accommodation),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_ACCOMMODATION, false);
		NavDrawerItem nav4 = NavDrawerItem.create(
				R.drawable.filter_icon_restaurant, getResources().getString(
						R.string.drawer_restaurants),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_RESTAURANTS, false);
		NavDrawerItem nav5 = NavDrawerItem.create(
				R.drawable.filter_icon_leisure_time, getResources().getString(
						R.string.drawer_leisuretime), NavDrawerItem.TYPE_HORIZONTAL,
						GeneralSearchVariable.CATEGORY_LEISURETIME, false);
		NavDrawerItem nav2 = NavDrawerItem.create(
				R.drawable.filter_icon_travel_guides, getResources().getString(
						R.string.drawer_travel_guides),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_TRAVEL_GUIDES, false);
		NavDrawerItem nav7 = NavDrawerItem.create(
				R.drawable.filter_icon_sport_adventure, getResources()
						.getString(R.string.drawer_sport_and_adventure),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_SPORT_ADVENTURE, false);
		NavDrawerItem nav1 = NavDrawerItem.create(
				R.drawable.filter_icon_travel_help, getResources().getString(
						R.string.drawer_travel_help),
				NavDrawerItem.TYPE_HORIZONTAL, GeneralSearchVariable.CATEGORY_TRAVEL_HELP, false);
		arrayListCategory = new ArrayList<NavDrawerItem>();
		// Insertion order, not the nav numbering, sets grid order: transport, sport and adventure,
		// accommodation, travel guides, restaurants, travel help, leisure time; joined search
		// strings follow the same order.
		arrayListCategory.add(nav6);
		arrayListCategory.add(nav7);
		arrayListCategory.add(nav3);
		arrayListCategory.add(nav2);
		arrayListCategory.add(nav4);
		arrayListCategory.add(nav1);
		arrayListCategory.add(nav5);
		// Initialise adapter to grid view
		grid_category_adapter = new ListCategoryAdapter(getActivity(),
				R.layout.category_list_item, arrayListCategory);
		gv_category.setAdapter(grid_category_adapter);
		gv_category.setExpanded(true);
		// Set OnItemClickListener to grid view
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// setActivated needs API 11, hence the target annotation; the view's activated state
			// and the item's flag are flipped separately, and only the flag reaches searchAction.
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NavDrawerItem category = arrayListCategory.get(position);
				category.setSelected(!category.isSelected());
				view.setActivated(!view.isActivated());

			}
		});
		// Initialise image view arrow
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

		// Initialise edit text for search
		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int keyCode,
							KeyEvent event) {
						// Same rule as the button: the custom search_action id or the standard
						// search action runs searchAction and consumes the event.
						if ((keyCode == R.id.search_action)
								|| (keyCode == EditorInfo.IME_ACTION_SEARCH)) {
							searchAction();
							return true;
						}
						return false;
					}
				});

		// Initialise relative layout click to change grid view visibility
		// according to its current visibility
		rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
		rl_filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so a
				// click shows the grid; the arrow points down when collapsed and up when expanded.
				if (gv_category.getVisibility() == View.VISIBLE) {
					gv_category.setVisibility(View.GONE);
					iv_arrow.setImageResource(R.drawable.arrow_down);
				} else {
					gv_category.setVisibility(View.VISIBLE);
					iv_arrow.setImageResource(R.drawable.arrow_up);
				}
			}
		});

		/** Initialise search button */
		view.findViewById(R.id.b_search).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						searchAction();
					}
				});

		return view;
	}

	public void searchAction() {
		// Initialise Bundle to send category list and search text
		Bundle bundle = new Bundle();
		String search = et_search.getText().toString();
		String categories = "", categories_label = "";
		NavDrawerItem item;
		// Each selected item adds a leading separator; selecting grid items A and C gives
		// categories "-A-C" and labels " La Lc".
		for (int i = 0; i < arrayListCategory.size(); i++) {
			item = arrayListCategory.get(i);
			if (item.isSelected()) {
				categories += "-" + item.getCategory();
				categories_label += " " + item.getLabel();
			}
		}

		// Strips the leading separator, giving "A-C" and "La Lc"; the guard matters because
		// substring(1) on an empty string throws, and labels grow in step with categories, so one
		// length test covers both.
		if (categories.length() > 0) {
			categories = categories.substring(1);
			categories_label = categories_label.substring(1);
		}
		// Empty text blocks the search even when categories are selected; nothing is navigated.
		if (search.compareTo("") == 0) {
			// Show dialog error
			dialog.show();
			dialog.setCustomText(getResources()
					.getString(R.string.search_criteria_not_selected));
		} else {
			// set search_type parameter according to the selected categories
			// and open view with results
			if (categories.compareTo("") == 0)
				bundle.putString("search_type", GeneralSearchVariable.SEARCH_TYPE_FREE + "");
			else
				bundle.putString("search_type", GeneralSearchVariable.SEARCH_TYPE_CATEGORY + "");
			// search_type is FREE with no categories and CATEGORY otherwise, stored as strings;
			// categories and categories_label are always put, as empty strings when nothing is
			// selected.
			bundle.putString("search", search);
			bundle.putString("categories", categories);
			bundle.putString("categories_label", categories_label);

			Fragment f = new AppListFragment(); // Shows the app list with
			// the search results

			f.setArguments(bundle);
			((FragmentActivity) ctx).getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame,((AbstractDrawerActivity) ctx)
						.getmFragmentStack().push(f)).commit();
		}
	}

	/** Add items to actionbar menu */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/** Manages actionbar menu click events */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		// Only the info entry is handled here: it hides that item and shows InfoFragment; any
		// other id goes to the superclass.
		case R.id.action_info:
			item.setVisible(false);
			FragmentTransaction ft2 = getActivity().getSupportFragmentManager()
					.beginTransaction();
			Fragment fr = new InfoFragment();

			fr = ((AbstractDrawerActivity) getActivity())
					.getmFragmentStack().push(fr);

			ft2.replace(R.id.content_frame, fr);
			ft2.commit();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
}
