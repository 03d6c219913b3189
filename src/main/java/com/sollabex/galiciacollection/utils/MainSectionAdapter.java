/*
 * Builds one row per AppSectionMain on the main screen, with a header icon and title, a grid of
 * that section's apps fed by a SectionAppInfoAdapter, and a "more" button. Tapping a grid cell
 * opens AppInfoActivity with the chosen app. Tapping "more" swaps in an AppListFragment set up to
 * list that section. The hosting context must be an Activity that is also a FragmentActivity and
 * an AbstractDrawerActivity, because the click handlers cast it to all three.
 */
package com.sollabex.galiciacollection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollabex.galiciacollection.AbstractDrawerActivity;
import com.sollabex.galiciacollection.AppInfoActivity;
import com.sollabex.galiciacollection.AppListFragment;
import com.sollabex.galiciacollection.R;
import com.sollabex.galiciacollection.beans.AppSectionMain;
import com.sollabex.galiciacollection.beans.AppShortDetailsBean;
import com.sollabex.galiciacollection.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public class MainSectionAdapter extends ArrayAdapter<AppSectionMain> {

	private LayoutInflater inflater;
	int res;
	/**
	 * This is the same list handed to super, and the click handlers index into it by the row's
	 * position.
	 */
	ArrayList<AppSectionMain> sections;
	Context context ;

	public MainSectionAdapter(Context context, int textViewResourceId, ArrayList<AppSectionMain> sections) {
		super(context, textViewResourceId, sections);
		this.context = context;
		this.sections = sections;
		this.res = textViewResourceId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated for every position and convertView is ignored. The holder only
		// groups the looked-up views locally and is not stored as a tag.
		View item= inflater.inflate(res, parent, false);
		AppSectionMain section = this.getItem(position);
		SectionItemHolder sectionItemHolder = new SectionItemHolder();

		sectionItemHolder.iv_section = (ImageView) item.findViewById(R.id.iv_section);
		sectionItemHolder.tv_section = (TextView) item.findViewById(R.id.tv_section);
		sectionItemHolder.gv_section = (ExpandableHeightGridView) item.findViewById(R.id.gv_section);
		sectionItemHolder.b_more_section = (LinearLayout) item.findViewById(R.id.b_more_section);

		// Any other id leaves the layout's own image.
		switch (section.getIdSection()) {
		case GeneralSearchVariable.SERVER_SECTION_RECOMMENDED:
			sectionItemHolder.iv_section.setImageResource(R.drawable.ico_recomendaciones);
			break;
		case GeneralSearchVariable.SERVER_SECTION_UTILS:
			sectionItemHolder.iv_section.setImageResource(R.drawable.ico_utiles);
			break;
		case GeneralSearchVariable.SERVER_SECTION_MOSTDOWNLOADED:
			sectionItemHolder.iv_section.setImageResource(R.drawable.ico_masdescargadas);
			break;

		default:
			break;
		}

		sectionItemHolder.tv_section.setText(section.getName());
		SectionAppInfoAdapter section_adapter;
		ArrayList<AppShortDetailsBean> list_section = section.getApps();
		// The recommended section gets its own item cap and hides the recommended badge. Other
		// sections use recommended_grid_items and show the badge for starred apps.
		if (section.getIdSection()==GeneralSearchVariable.SERVER_SECTION_RECOMMENDED){
			section_adapter = new SectionAppInfoAdapter(context, R.layout.fragment_app_info_box, list_section,context.getResources().getInteger(R.integer.recommended_grid_main_section_items), true);
		}
		else{
			section_adapter = new SectionAppInfoAdapter(context, R.layout.fragment_app_info_box, list_section,context.getResources().getInteger(R.integer.recommended_grid_items), false);
		}
		sectionItemHolder.gv_section.setAdapter(section_adapter);
		sectionItemHolder.gv_section.setExpanded(true);

		sectionItemHolder.gv_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(context,AppInfoActivity.class);
				// arg2 is the tapped cell's index in the grid. It maps straight into this
				// section's app list because the grid adapter shows the list from its start, only
				// capped in length.
				i.putExtra("appdetails",sections.get(position).getApps().get(arg2));
				// The cast below requires context to be an Activity, and passing 0, 0 suppresses
				// the transition animation.
				context.startActivity(i);
				((Activity) context).overridePendingTransition(0, 0);
			}

		});

		sectionItemHolder.b_more_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				Fragment fragment;
				fragment = new AppListFragment();
				// Arguments travel as strings, so for a section with id 3 "sections" is "3" and
				// "search_type" is "2" (SEARCH_TYPE_SECTION).
				data.putString("sections", sections.get(position).getIdSection()+"");
				data.putString("sections_label", sections.get(position).getName());
				data.putString("search_type", GeneralSearchVariable.SEARCH_TYPE_SECTION+"");
				// The value returned by push on the drawer activity's fragment stack is what
				// replaces the content of content_frame.
				fragment.setArguments(data);
				((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ((AbstractDrawerActivity) context).getmFragmentStack().push(fragment)).commit();
			}
		});

		return item;
	}


	private static class SectionItemHolder {
		private ImageView iv_section;
		private TextView tv_section;
		private ExpandableHeightGridView gv_section;
		private LinearLayout b_more_section;

	}

}
