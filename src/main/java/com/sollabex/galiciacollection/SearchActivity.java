package com.sollabex.galiciacollection;

import android.os.Bundle;

/**
 * The drawer activity opened on the search screen, drawer row 1.
 */
public class SearchActivity extends AbstractDrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectItem(1);
		mDrawerList.setItemChecked(1, true);
	}
}
