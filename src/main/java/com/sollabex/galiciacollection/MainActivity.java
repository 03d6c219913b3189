package com.sollabex.galiciacollection;

import android.os.Bundle;

/**
 * The launcher: the drawer activity opened on the main screen, drawer row 0.
 */
public class MainActivity extends AbstractDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectItem(0);
		mDrawerList.setItemChecked(0, true);
	}
}
