/*
 * Shows the snapshot images passed in the intent as full-screen pages of a ViewPager, with the
 * action bar hidden. onCreate reads the "snapshots" array and the starting "position" from the
 * extras and builds the pager, and onResume turns to that position.
 */
package com.sollabex.galiciacollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.sollabex.galiciacollection.utils.AuxGUI;
import com.sollabex.galiciacollection.utils.ExtendedImagePageAdapter;

public class FullScreenActivity extends SherlockActivity{
	
	//Snapshot's view
	LinearLayout ll_snapshot;
	ImageView iv_snapshot;
	AuxGUI auxGUI;
	
	//snapshots vars
	String[] snapshots = null;
	/**
	 * Index of the page to show; stays 0 when no extras arrive.
	 */
	int position = 0;
	
	Context ctx;
	
	private ViewPager viewpager;
	private PagerAdapter pageAdapter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen);
		
		getSupportActionBar().hide();
		
		ctx = this;
		
		//Get the snapshots 
		Bundle extras = getIntent().getExtras();
		// Without extras, snapshots stays null and is handed to the adapter as it is.
		if(extras != null){
			snapshots = extras.getStringArray("snapshots");
			position = extras.getInt("position");
		}
		
		auxGUI = new AuxGUI();
		
		Display display = getWindowManager().getDefaultDisplay();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			Point size = new Point();
			display.getSize(size);
		}
		
		//Display exd_imgs
    	viewpager = (ViewPager) findViewById(R.id.vp_snapshots);
    	pageAdapter = new ExtendedImagePageAdapter(this, snapshots);
    	viewpager.setAdapter(pageAdapter);
		
	}
	
	/**
	 * Setting the page here rather than in onCreate means each resume goes back to the starting
	 * position, not to the page the user last swiped to.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//Set the selected image
		viewpager.setCurrentItem(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.full_screen, menu);
		return true;
	}

}
