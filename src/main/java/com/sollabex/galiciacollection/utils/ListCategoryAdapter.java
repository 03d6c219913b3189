/*
 * ArrayAdapter that renders NavDrawerItem entries as rows of the category_list_item layout, each
 * showing the item's label and icon. getView only looks up the item at the position and delegates
 * to getItemView, which builds the row.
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

public class ListCategoryAdapter extends ArrayAdapter<NavDrawerItem> {
	private LayoutInflater inflater;

	public ListCategoryAdapter(Context context, int textViewResourceId, ArrayList<NavDrawerItem> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(convertView, parent, getItem(position));
	}

	public View getItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
		NavItemHolder navItemHolder = null;
		// A new row is inflated on every call, so convertView is never reused. The holder set as
		// the tag is attached but not read back in this class.
		View view= inflater.inflate(R.layout.category_list_item, parentView, false);
		TextView labelView = (TextView) view.findViewById(R.id.navmenuitem_label);
		ImageView iconView = (ImageView) view.findViewById(R.id.navmenuitem_icon);
		navItemHolder = new NavItemHolder();
		navItemHolder.labelView = labelView;
		navItemHolder.iconView = iconView;
		view.setTag(navItemHolder);
		navItemHolder.labelView.setText(navDrawerItem.getLabel());
		// The icon is applied as a background resource, so getIcon must return a drawable resource
		// id.
		navItemHolder.iconView.setBackgroundResource(navDrawerItem.getIcon());
		return view;
	}

	private static class NavItemHolder {
		private ImageView iconView;
		private TextView labelView;
	}
}
