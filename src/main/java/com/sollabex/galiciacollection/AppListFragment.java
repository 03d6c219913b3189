/*
 * Shows a paged grid of apps fetched by one of three loaders, with four type buttons, a search box
 * and a tap on an app that opens its details. The arguments choose the search mode: keywords, a
 * category or a section, with search_type set to "999" when absent or empty. listApp disables the
 * chosen button, stores its type in search_section and restarts one loader. onCreateLoader then
 * builds that loader from the shared fields as they stand at that moment. onLoadFinished appends
 * each page to appDetailsBeans and moves offset forward, and reaching the bottom of the scroll
 * asks for the next page of the current type.
 */
package com.sollabex.galiciacollection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sollabex.galiciacollection.beans.AppListShortResponse;
import com.sollabex.galiciacollection.beans.AppShortDetailsBean;
import com.sollabex.galiciacollection.loaders.AppsCatRequest;
import com.sollabex.galiciacollection.loaders.AppsRequest;
import com.sollabex.galiciacollection.loaders.AppsSecRequest;
import com.sollabex.galiciacollection.utils.CustomDialog;
import com.sollabex.galiciacollection.utils.CustomProgressBar;
import com.sollabex.galiciacollection.utils.GeneralSearchVariable;
import com.sollabex.galiciacollection.utils.SectionAppInfoAdapter;
import com.sollabex.galiciacollection.widget.ExpandableHeightGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Loader id 0 runs AppsRequest on search_request, id 1 runs AppsCatRequest on categories and id 2
 * runs AppsSecRequest on sections; ids 1 and 2 also pass the encoded search text.
 */
public class AppListFragment extends SherlockFragment implements	LoaderManager.LoaderCallbacks<AppListShortResponse>
{
		
	Button b_all, b_free, b_pay, b_most_downloaded;
	ImageButton ib_filter;
	ImageView iv_close;	
	LinearLayout layout;
	
	//Search box
	LinearLayout ll_search_box;
	TextView tv_search;
	EditText et_search;
	
	int x;
	
	LinearLayout ll_noapps;

	ExpandableHeightGridView gv_apps;
	View progress;
	CustomProgressBar progressBar;
	CustomDialog dialog;
	Context ctx;
	
	/**
	 * search can grow in searchAction, while first_search keeps the opening keywords so that each
	 * refinement is appended to them rather than to the last refinement.
	 */
	String search,first_search,categories,categories_label,sections,sections_label,search_type;
	/**
	 * Type of list the next loader asks for, set by listApp from GeneralSearchVariable before any
	 * loader is restarted.
	 */
	int search_section = 0;
	
	SectionAppInfoAdapter grid_adapter;
	/**
	 * Backing list of grid_adapter; pages are appended in onLoadFinished and it is cleared only by
	 * a type button click, so its size is the number of rows loaded so far.
	 */
	ArrayList<AppShortDetailsBean> appDetailsBeans;
	
	//InifinitePageScroll requests params
	int offset,limit;
	
	/**
	 * True while a page request runs; listApp sets it and onLoadFinished clears it, so scrolling
	 * cannot start a second request for the same offset.
	 */
	Boolean isUpdating;
	
	//Last query returned no elements
	boolean lastRequestWithoutElements;
	
	//Query for the general requests loader
	String search_request = "";
	
    @SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.activity_app_list, container, false);
		
		layout = (LinearLayout) view.findViewById(R.id.layout);
		
		//Pagination vars
		limit = 10;
		// offset is the start of the next page and counts the rows received so far; limit is the
		// page size that every loader is given.
		offset = 0;
		isUpdating = false;
		lastRequestWithoutElements = false;
		
		ctx = getActivity();
		
		//Create the dialog
		dialog = new CustomDialog(getActivity());
    	
		ll_noapps		= (LinearLayout) view.findViewById(R.id.noapps);
    	b_all			= (Button) 		view.findViewById(R.id.b_all);
    	b_free			= (Button) 		view.findViewById(R.id.b_free);
    	b_pay			= (Button)		view.findViewById(R.id.b_pay);
    	b_most_downloaded=(Button)		view.findViewById(R.id.b_most_downloaded);
    	ib_filter		= (ImageButton)	view.findViewById(R.id.ib_filter);
    	iv_close		= (ImageView)	view.findViewById(R.id.iv_close);
    	
    	ll_search_box 	= (LinearLayout)view.findViewById(R.id.ll_search_box);
    	tv_search		= (TextView)	view.findViewById(R.id.tv_search_criteria);
    	et_search		= (EditText)	view.findViewById(R.id.et_search);
    	
    	//Search on keyboard
    	et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;	
				// Handles both the layout's own search action id and the standard IME search key;
				// any other action returns false and is left to the keyboard.
				if (actionId == R.id.search_action || actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchAction();
					handled = true;
				}
				return handled;
			}
		});
    	
    	//Button search
    	view.findViewById(R.id.b_search).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				searchAction();	
			}    		
    	});
    	
    	//Get section or category
		Bundle extras = getArguments();
		// Without arguments, the else branch sets every field to an empty string. With arguments,
		// keys that are absent stay null, which is why the checks below test for null as well as
		// for empty.
		if(extras != null){
			
			search_type 		= extras.getString("search_type");
			
			categories 			= extras.getString("categories");
			categories_label 	= extras.getString("categories_label");
			
			sections 			= extras.getString("sections");
			sections_label 		= extras.getString("sections_label");
			
			search 				= extras.getString("search");
			first_search		= search;
			
			//Set the text keywords, category or section
			if(categories_label != null && categories_label.compareTo("") != 0){
				// A category label takes precedence over a section label; for example, opening
				// keywords "chess" with category label "Games" give "chess Games". Because &&
				// binds tighter than ||, the search_header prefix is then added when neither
				// categories nor sections is set, or whenever opening keywords exist.
				if(first_search != null && first_search.compareTo("") != 0) tv_search.setText(first_search+" "+categories_label);
				else tv_search.setText(categories_label);
			}else if(sections_label != null && sections_label.compareTo("") != 0){
				if(first_search != null && first_search.compareTo("") != 0) tv_search.setText(first_search+" "+sections_label);
				else tv_search.setText(sections_label);
			}else if(first_search != null) tv_search.setText(first_search);
			
			//Category/section search or general search
			if((categories == null || categories.compareTo("") == 0)
					&& (sections == null || sections.compareTo("") == 0)
					|| first_search != null && first_search.compareTo("") != 0) 
					tv_search.setText(getResources().getString(R.string.search_header) +" "+tv_search.getText());
			
			// onCreateLoader parses search_type with Integer.parseInt, so a value that is not
			// numeric would throw when loader 0 is created.
			if(search_type == null || search_type.compareTo("") == 0) search_type = "999";
			
		}else{
			search			= "";
			first_search	= "";
			categories 		= "";
			categories_label= "";
			sections 		= "";
			sections_label 	= "";
			search_type		= "999";
		}
		
		gv_apps 			= (ExpandableHeightGridView)   			view.findViewById(R.id.gv_apps);
		appDetailsBeans 	= new ArrayList<AppShortDetailsBean>();
		
		grid_adapter 		= new SectionAppInfoAdapter(ctx,R.layout.fragment_app_info_box, 
				appDetailsBeans,0,false);
		
		gv_apps.setAdapter(grid_adapter);
		gv_apps.setExpanded(true);
		
		gv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            
            	Intent intent = new Intent(getActivity(), AppInfoActivity.class);
				// position indexes appDetailsBeans directly, because the adapter was built on this
				// same list.
				intent.putExtra("appdetails", appDetailsBeans.get(position));
				startActivity(intent);
				((Activity) ctx).overridePendingTransition(0, 0);//No anim
            }
        });
		
		progress = view.findViewById(R.id.progress);	  
		progressBar = new CustomProgressBar(ctx, progress, gv_apps);
		
		// Switching type starts over: offset and the empty-page flag are reset and the grid is
		// cleared before listApp asks for the first page.
		View.OnClickListener ocl_type_apps = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offset = 0;
				lastRequestWithoutElements = false;
				appDetailsBeans.clear();
				grid_adapter.notifyDataSetChanged();
				listApp(v);
			}
		};
		
		b_all.setOnClickListener(ocl_type_apps);
		b_free.setOnClickListener(ocl_type_apps);
		b_pay.setOnClickListener(ocl_type_apps);
		b_most_downloaded.setOnClickListener(ocl_type_apps);
		
		//Perform a 'All' search request
		b_all.performClick();
		
		ib_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							
				if(ll_search_box.getVisibility() == View.VISIBLE) hideSearch();
				else showSearch();
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSearch();
			}
		});
		
		// initLoader reuses a loader that the b_all click above already restarted under the same
		// id instead of creating a new one.
		getLoaderManager().initLoader(0, null, this);
		getLoaderManager().initLoader(1, null, this);
		getLoaderManager().initLoader(2, null, this);
		
		/*
    	*
    	* InfinitePageScroll
    	* 
    	* */
		final ScrollView s = (ScrollView) view.findViewById(R.id.scroll);
		
		// Paging needs all of these: the bottom is reached, no request is running, the row count
		// is a multiple of limit and the last page was not empty. For example, with limit 10, 20
		// rows lead to a request at offset 20, while 25 rows mean the last page was short, so
		// nothing more is asked for.
		final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onScrollChanged() {

				if (layout.getHeight() == s.getScrollY() + s.getHeight())// If scrolled up you (height - (scrollY + height)) it will be not 0
				{
					synchronized (isUpdating) {
						if (!isUpdating && appDetailsBeans.size() % limit == 0 && !lastRequestWithoutElements) {
							// The disabled button marks the current type, so the next page keeps
							// that type; calling listApp directly leaves offset and the list as
							// they are.
							if (!b_all.isEnabled()) listApp(b_all);
							else if (!b_free.isEnabled()) listApp(b_free);
							else if (!b_most_downloaded.isEnabled()) listApp(b_most_downloaded);
							else if (!b_pay.isEnabled()) listApp(b_pay);
						}
					}
				}
			}
		};

		// The scroll listener is attached on touch, removed first so that it is held once. Returning
		// false leaves the touch to the ScrollView so it still scrolls.
		s.setOnTouchListener(new View.OnTouchListener() {		
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				ViewTreeObserver observer = s.getViewTreeObserver();
				observer.removeOnScrollChangedListener(onScrollChangedListener);
				observer.addOnScrollChangedListener(onScrollChangedListener);
				return false;
			}
		});
		
		/*
    	*
    	* /InfinitePageScroll
    	* 
    	* */
		
    	return view;
	}
	
    /*
     * Apply the text of the search box as filter
     */
    public void searchAction(){
    	
    	// Empty text only shows a dialog. Otherwise the filter is appended to the opening
    	// keywords, for example "maps" and "offline" give "maps offline", and the b_all click
    	// reloads from offset 0 with type all.
    	String search_filter = et_search.getText().toString();
		if(search_filter.compareTo("") != 0){

			hideSearch();
			
			if(first_search == null || first_search.compareTo("") == 0) search = search_filter;
			else search = first_search+" "+search_filter;
			b_all.performClick();
			
		}else{			
			dialog.show();
			dialog.setCustomText(getResources().getString(R.string.search_criteria_not_selected));
		}    	
    }
	
    /*
     * Hide filter bar
     */
    public void hideSearch(){
    	ll_search_box.setVisibility(View.GONE);
    	// The icon shows its off state while the box is open and its normal state while it is
    	// closed.
    	ib_filter.setImageDrawable(getResources().getDrawable(R.drawable.ico_filtro));
    }
    
    public void showSearch(){
    	ll_search_box.setVisibility(View.VISIBLE);
    	ib_filter.setImageDrawable(getResources().getDrawable(R.drawable.ico_filtro_off));
    }

	@Override
	public void onResume() {		
		super.onResume();
	}
		
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
    	
	    	case R.id.action_search:
	    		((AbstractDrawerActivity) getActivity()).getmDrawerList().setItemChecked(1, true);
	    		// Hides the tapped item; the SearchFragment then takes the content frame through
	    		// the host's fragment stack.
	    		item.setVisible(false);
	    		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    		
	    		//Replace the fragment, keeping the virtual fragment stack
				Fragment fragment = new SearchFragment();				
				ft.replace(R.id.content_frame, ((AbstractDrawerActivity) getActivity()).getmFragmentStack().push(fragment));
	    		ft.commit();
	    		
	    		return true;	
	    		
			case R.id.action_info:
				// Same flow as the search case, but it opens InfoFragment and does not change the
				// drawer selection.
				item.setVisible(false);
	    		ft = getActivity().getSupportFragmentManager().beginTransaction();
				fragment = new InfoFragment();				
				ft.replace(R.id.content_frame, ((AbstractDrawerActivity) getActivity()).getmFragmentStack().push(fragment));
	    		ft.commit();
	    		return true;	
	    		
			default:
	            return super.onOptionsItemSelected(item);
	    }
	}
    
    /**
     * Marks a request as running, shows progress and, depending on which button v is, sets
     * search_section, restarts one loader with forceLoad and disables that button. offset is never
     * changed here, so the same call serves both a first page after a reset and each later page.
     */
    public void listApp( View v){
    	
		isUpdating = true;
		
		progressBar.showProgress(true);
		
		if(v.getId() == b_all.getId()){
			
			search_section = GeneralSearchVariable.SECTION_TYPE_ALL;
			
			// For type all, "999" and "0" mean a general search: search_type becomes "0" and
			// loader 0 gets the search text. Otherwise the category, and failing that the section,
			// is used: with search text loader 1 or 2 runs, and without it loader 0 gets the
			// category or section string. If neither is set, no loader is restarted.
			if(search_type.compareTo("999") == 0 || search_type.compareTo("0") == 0){
				search_type = "0";
				search_request = search;
				getLoaderManager().restartLoader(0, null, this).forceLoad();
			}else if(categories != null && categories.compareTo("") != 0){
				
				if(search != null && search.compareTo("") != 0) getLoaderManager().restartLoader(1, null, this).forceLoad();//last search
				else{
					search_request = categories;
					getLoaderManager().restartLoader(0, null, this).forceLoad();//category search
				}
				
			}else if(sections != null && sections.compareTo("") != 0){
				
				if(search != null && search.compareTo("") != 0) getLoaderManager().restartLoader(2, null, this).forceLoad();//section, last search
				else{
					search_request = sections;
					getLoaderManager().restartLoader(0, null, this).forceLoad();//section search
				}
				
			}
			
			b_all.setEnabled(false);
			b_free.setEnabled(true);
			b_pay.setEnabled(true);
			b_most_downloaded.setEnabled(true);
		}else if(v.getId() == b_free.getId()){
			
			search_section = GeneralSearchVariable.SECTION_TYPE_FREE;
			
			// With type null or "999", or on a category or section list with search text, these types
			// go to the category loader if a category is set, and otherwise to the section loader.
			if(search_type == null || search_type.compareTo("999") == 0 || search_type.compareTo("0") != 0 && search != null && search.compareTo("") != 0){
				
				if(categories != null && categories.compareTo("") != 0) getLoaderManager().restartLoader(1, null, this).forceLoad();
				else getLoaderManager().restartLoader(2, null, this).forceLoad();
				
			}else{
				
				// Reached when search_type is "0" or the search is empty; loader 0 gets the search
				// text, else the category, else the section string.
				if(search != null && search.compareTo("") != 0) search_request = search;
				else if(categories != null && categories.compareTo("") != 0) search_request = categories;
				else search_request = sections;
				
				getLoaderManager().restartLoader(0, null, this).forceLoad();
			}
			
			b_all.setEnabled(true);
			b_free.setEnabled(false);
			b_pay.setEnabled(true);
			b_most_downloaded.setEnabled(true);
		}else if(v.getId() == b_pay.getId()){
			
			search_section = GeneralSearchVariable.SECTION_TYPE_PAY;
			
			// Same routing as the free type.
			if(search_type == null || search_type.compareTo("999") == 0 || search_type.compareTo("0") != 0 && search != null && search.compareTo("") != 0){
				
				if(categories != null && categories.compareTo("") != 0) getLoaderManager().restartLoader(1, null, this).forceLoad();
				else getLoaderManager().restartLoader(2, null, this).forceLoad();
				
			}else{
				
				if(search != null && search.compareTo("") != 0) search_request = search;
				else if(categories != null && categories.compareTo("") != 0) search_request = categories;
				else search_request = sections;
				
				getLoaderManager().restartLoader(0, null, this).forceLoad();
			}
			
			b_all.setEnabled(true);
			b_free.setEnabled(true);
			b_pay.setEnabled(false);
			b_most_downloaded.setEnabled(true);
			
		}else if(v.getId() == b_most_downloaded.getId()){
			
			search_section = GeneralSearchVariable.SECTION_TYPE_MOST_DOWNLOADED;
			
			// Same routing as the free type.
			if(search_type == null || search_type.compareTo("999") == 0 || search_type.compareTo("0") != 0 && search != null && search.compareTo("") != 0){
				
				if(categories != null && categories.compareTo("") != 0) getLoaderManager().restartLoader(1, null, this).forceLoad();
				else getLoaderManager().restartLoader(2, null, this).forceLoad();
				
			}else{
				
				if(search != null && search.compareTo("") != 0) search_request = search;
				else if(categories != null && categories.compareTo("") != 0) search_request = categories;
				else search_request = sections;
				
				getLoaderManager().restartLoader(0, null, this).forceLoad();
			}
			
			b_all.setEnabled(true);
			b_free.setEnabled(true);
			b_pay.setEnabled(true);
			b_most_downloaded.setEnabled(false);
			
		}

    }

	    /**
	     * restartLoader calls this for each request, so each loader is built from the current
	     * offset, limit, search_section and search fields.
	     */
	    @SuppressWarnings("deprecation")
		@Override
		public Loader<AppListShortResponse> onCreateLoader(int id, Bundle args) {
		
	    AsyncTaskLoader<AppListShortResponse> loader = null;
		
		if(id == 0){
			
			try {
				// The field is replaced by its encoded form, for example "red car" becomes
				// "red+car", and it stays that way until listApp sets it again. UTF-8 is supported
				// by every Java runtime, so the catch block does not run.
				search_request = URLEncoder.encode(search_request, "UTF-8");//Scape the string
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			loader = new AppsRequest(ctx, Integer.parseInt(search_type), search_request, search_section, limit, offset);
			
    	}else if(id == 1){
    		
    		// Loaders 1 and 2 encode into a local copy, so search keeps the raw text for later
    		// pages; a null search is passed on as null.
    		String encodedSearch = search;
    		try {
    			if(search != null) encodedSearch = URLEncoder.encode(search, "UTF-8");//Scape the string
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		
    		loader = new AppsCatRequest(ctx, categories, encodedSearch, search_section, limit, offset);
    	}else if(id == 2){
    		
    		String encodedSearch = search;
    		try {
    			if(search != null) encodedSearch = URLEncoder.encode(search, "UTF-8");//Scape the string
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		
    		loader = new AppsSecRequest(ctx, sections, encodedSearch, search_section, limit, offset);
    	}
    	
    	// Any id other than 0, 1 or 2 yields null.
    	return loader;
	}

	/**
	 * A non-empty sms text comes first and is shown in the dialog without touching the list; a
	 * false status or a null response shows the generic error. On every path, progress is hidden
	 * and isUpdating is cleared at the end, so scrolling can ask again.
	 */
	@Override
	public void onLoadFinished(Loader<AppListShortResponse> loader, AppListShortResponse response) {
		
		if (response != null) {
			if(response.getSms() != null && response.getSms().compareTo("") != 0){
				progressBar.showProgress(false);
				dialog.show();
				dialog.setCustomText(response.getSms());
			}else if(response.isStatus()){
				
				ArrayList<AppShortDetailsBean> responseList = response.getResults();
				
				// An empty page stops scroll paging until a type button click resets the flag.
				if(responseList.size() == 0) lastRequestWithoutElements = true;
				
				//Clean no available texts
				if(appDetailsBeans.size() != 0 || responseList.size() != 0){
					
					ll_noapps.setVisibility(View.GONE);
					
					for(int i=0;i<responseList.size();i++) appDetailsBeans.add(responseList.get(i));
					
					grid_adapter.notifyDataSetChanged();
					
					// offset moves forward by the rows actually received; for example, pages of 10
					// and then 7 leave it at 17.
					offset = offset + responseList.size();
									
						synchronized (isUpdating) {
						isUpdating = false;
					}
				}else ll_noapps.setVisibility(View.VISIBLE);
				
			}else{
				progressBar.showProgress(false);
				dialog.show();
				dialog.setCustomText(getResources().getString(R.string.error_unespected));
			}
		}else{
			progressBar.showProgress(false);
			dialog.show();
			dialog.setCustomText(getResources().getString(R.string.error_unespected));
		}
		
		progressBar.showProgress(false);
		
		isUpdating = false;
	}

	/**
	 * Only hides progress; the rows already in appDetailsBeans remain.
	 */
	@Override
	public void onLoaderReset(Loader<AppListShortResponse> loader) {
		Log.i(getClass().getName(), "Reset...");
		progressBar.showProgress(false);
	}
}
