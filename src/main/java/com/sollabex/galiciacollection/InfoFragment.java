/*
 * Shows the about text in a scrolling TextView and adds a search menu item. The menu is skipped
 * when the host is InfoActivity. Choosing search casts the host to AbstractDrawerActivity and
 * swaps a new SearchFragment into the content frame through the host's fragment stack.
 */
package com.sollabex.galiciacollection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class InfoFragment extends SherlockFragment{

	Context ctx;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
       setHasOptionsMenu(true);
    	
       View view = inflater.inflate(R.layout.activity_info, container, false);

       TextView tv = (TextView)view.findViewById(R.id.tv_about);
       // Lets the TextView scroll its own text when it does not fit.
       tv.setMovementMethod(new ScrollingMovementMethod());
       
	   return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// No menu is added inside InfoActivity, so the search action only appears when another
    	// activity hosts this fragment.
    	if(!(getActivity() instanceof InfoActivity)) inflater.inflate(R.menu.info, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {
	        case R.id.action_search:
	        	
	    		((AbstractDrawerActivity) getActivity()).getmDrawerList().setItemChecked(1, true);
	    		// After drawer entry 1 is checked, hides the tapped item and pushes a new
	    		// SearchFragment onto the host's stack before it replaces content_frame.
	    		item.setVisible(false);
	    		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				Fragment fragment = new SearchFragment();				
				ft.replace(R.id.content_frame, ((AbstractDrawerActivity) getActivity()).getmFragmentStack().push(fragment));
	    		ft.commit();
	    		
	    		return true;	
	    		
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
