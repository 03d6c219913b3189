/*
 * Builds each drawer row by inflating the given layout and filling its label and icon from the
 * NavDrawerItem at that position.
 */
package com.sollabex.galiciacollection.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.galiciacollection.R;

import java.util.ArrayList;

/**
 * The drawer's rows: a NavDrawerItem's label and icon from the given row layout.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
	private LayoutInflater inflater;
	private int res;

	public NavDrawerAdapter(Context context, int textViewResourceId, ArrayList<NavDrawerItem> objects) {
		super(context, textViewResourceId, objects);
		// Kept so that getView can inflate the same layout the superclass was given.
		this.res = textViewResourceId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavDrawerItem menuItem = getItem(position);
		// A fresh row is inflated on every call and convertView is not reused; passing false sizes
		// the row by the parent's layout params without attaching it.
		View view = inflater.inflate(res, parent, false);
		((TextView) view.findViewById(R.id.navmenuitem_label)).setText(menuItem.getLabel());
		((ImageView) view.findViewById(R.id.navmenuitem_icon)).setImageResource(menuItem.getIcon());
		return view;
	}
}
