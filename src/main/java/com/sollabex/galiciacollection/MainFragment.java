/*
 * Builds the home screen: a fully expanded list of sections filled by a background loader, plus a
 * search box and action-bar entries that swap other fragments into the activity's content frame.
 * onCreateView binds the adapter to list_sections and starts loader 0, whose onCreateLoader shows
 * the progress indicator. onLoadFinished either reports a message or error through the shared
 * dialog or refills list_sections in place, then hides the progress. Navigation casts the host to
 * FragmentActivity and AbstractDrawerActivity, pushes the new fragment on that activity's fragment
 * stack and replaces content_frame with it.
 */
package com.sollabex.galiciacollection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sollabex.galiciacollection.beans.AppListMainResponse;
import com.sollabex.galiciacollection.beans.AppSectionMain;
import com.sollabex.galiciacollection.loaders.MainScreenRequest;
import com.sollabex.galiciacollection.utils.CustomDialog;
import com.sollabex.galiciacollection.utils.CustomProgressBar;
import com.sollabex.galiciacollection.utils.MainSectionAdapter;
import com.sollabex.galiciacollection.widget.ExpandableHeightListView;

import java.util.ArrayList;

public class MainFragment extends SherlockFragment implements
		LoaderManager.LoaderCallbacks<AppListMainResponse> {

	// Declare variables
	ArrayList<AppSectionMain> list_sections;
	ExpandableHeightListView lv_sections;
	/**
	 * Wraps list_sections itself, so onLoadFinished updates the screen by mutating that list and
	 * calling notifyDataSetChanged, not by building a new adapter.
	 */
	MainSectionAdapter sections_adapter;
	MainScreenRequest request;
	View.OnClickListener ocl_sections;
	View progress;
	Context ctx;
	CustomDialog dialog;
	CustomProgressBar progressBar;
	EditText et_search;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		RelativeLayout wrapper = new RelativeLayout(getActivity());
		// With attachToRoot set, inflate returns the wrapper it was given, so view is that wrapper
		// RelativeLayout and every findViewById below searches beneath it.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.activity_main, wrapper, true);
		/** Get reference to the activity context */
		this.ctx = getActivity();
		/** Initialise items */
		// Initialise dialog
		dialog = new CustomDialog(getActivity());
		// Initialise list view sections
		lv_sections = (ExpandableHeightListView) view
				.findViewById(R.id.lv_sections);
		// Initialise sections adapter for list view
		list_sections = new ArrayList<AppSectionMain>();
		sections_adapter = new MainSectionAdapter(ctx, R.layout.main_section,
				list_sections);
		lv_sections.setAdapter(sections_adapter);
		lv_sections.setExpanded(true);
		// Initialise progress bar
		progress = view.findViewById(R.id.progress);
		// Must exist before the loader starts, because initLoader calls onCreateLoader at once
		// when loader 0 does not yet exist, and that callback uses progressBar.
		progressBar = new CustomProgressBar(ctx, progress, lv_sections);

		// forceLoad starts a fetch even when initLoader hands back an existing loader, so each
		// onCreateView issues a new request.
		getLoaderManager().initLoader(0, null, this).forceLoad();

		// Initialise edit text for search
		et_search = (EditText) view.findViewById(R.id.et_search);
		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int keyCode,
							KeyEvent event) {
						// The int named keyCode is the editor action id; the layout's
						// search_action id or the standard search action both run the search, and
						// returning true marks the action handled.
						if ((keyCode == R.id.search_action)
								|| (keyCode == EditorInfo.IME_ACTION_SEARCH)) {
							searchAction();
							return true;
						}
						return false;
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

	/**
	 * Passes only a search key holding the raw field text; no emptiness check or search_type is
	 * added here, so an empty field is sent on as an empty string.
	 */
	public void searchAction() {
		Bundle bundle = new Bundle();
		bundle.putString("search", et_search.getText().toString());
		Fragment f = new AppListFragment();
		f.setArguments(bundle);
		((FragmentActivity) ctx).getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, ((AbstractDrawerActivity) ctx).getmFragmentStack().push(f))
				.commit();
		
	}

	/** Add items to actionbar menu */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/** Manages actionbar menu click events */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		// Checks the drawer row at position 1, hides this menu item and shows SearchFragment;
		// handled stays true so the event is not passed on.
		case R.id.action_search:
			((AbstractDrawerActivity) getActivity()).getmDrawerList()
					.setItemChecked(1, true);
			item.setVisible(false);
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			Fragment f = new SearchFragment();

			// push hands back the fragment it pushed, which is then shown.
			f = ((AbstractDrawerActivity) getActivity())
					.getmFragmentStack().push(f);

			ft.replace(R.id.content_frame, f);
			ft.commit();
			break;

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

	@Override
	public Loader<AppListMainResponse> onCreateLoader(int id, Bundle args) {
		// Progress is shown before the request runs; onLoadFinished hides it on every path.
		progressBar.showProgress(true);
		return new MainScreenRequest(ctx, 5, 0);
	}

	@Override
	public void onLoadFinished(Loader<AppListMainResponse> loader,
			AppListMainResponse data) {
		if (data != null) {
			// A non-null, non-empty sms takes priority over status: its text is shown and the list
			// keeps its previous contents.
			if (data.getSms() != null && data.getSms().compareTo("") != 0) {
				dialog.show();
				dialog.setCustomText(data.getSms());
			}else{
				if (data.isStatus()) {
					// Clears before copying so a reload replaces rather than appends; an empty
					// result leaves the list empty.
					list_sections.clear();
					ArrayList<AppSectionMain> sections = data.getResults();
					for (int i = 0; i < sections.size(); i++) {
						list_sections.add(sections.get(i));
					}
					sections_adapter.notifyDataSetChanged();
				} else {
					dialog.show();
					dialog.setCustomText(getResources().getString(R.string.error_unespected));
				}
			}
		} else {
			dialog.show();
			dialog.setCustomText(getResources().getString(R.string.error_unespected));
		}
		progressBar.showProgress(false);
	}

	@Override
	public void onLoaderReset(Loader<AppListMainResponse> loader) {
		Log.i(getClass().getName(), "Reset...");
	}

}
