/*
 * Grid adapter for AppShortDetailsBean entries. Each cell gets an icon loaded asynchronously by
 * Universal Image Loader, the name, up to five lit stars from the rating, a price or free label, a
 * padded description and, outside the recommended section, a badge for starred apps. getCount caps
 * how many entries appear. Every view lookup is null-checked, so the adapter works with layouts
 * that lack some of these widgets.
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
import com.sollabex.galiciacollection.beans.AppShortDetailsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class SectionAppInfoAdapter extends ArrayAdapter<AppShortDetailsBean> {

	private Context context;
	private LayoutInflater inflater;
	AppShortDetailsBean appDetailsBean;
	private ArrayList<AppShortDetailsBean> appDetailsBeans;
	/**
	 * Upper bound on the number of cells shown, where 0 means no bound.
	 */
	int recommended_rows;
	int res;
	ImageLoadingListener animateFirstListener ;
	DisplayImageOptions options ;
	ImageLoader imageLoader;
	boolean isRecommendedSection;

	public SectionAppInfoAdapter(Context context, int textViewResourceId, ArrayList<AppShortDetailsBean> appDetailsBeans, int recommended_rows, boolean isRecommendedSection) {
		super(context, textViewResourceId, appDetailsBeans);
		this.res = textViewResourceId;
		this.context = context;
		this.appDetailsBeans = appDetailsBeans;
		this.recommended_rows = recommended_rows;
		this.isRecommendedSection = isRecommendedSection;
		inflater = LayoutInflater.from(context);
		this.animateFirstListener = new AnimateFirstDisplayListener();
		// One options object is shared by all cells. The default icon stands in while loading, for
		// an empty URI and on failure, bitmaps are cached in memory and on disk, and corners are
		// rounded with radius 20.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// With recommended_rows 4, a list of 10 apps gives 4 cells and a list of 2 gives 2. With
		// 0, all 10 are shown.
		return recommended_rows==0?appDetailsBeans.size():appDetailsBeans.size()>recommended_rows?recommended_rows:appDetailsBeans.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// appDetailsBean is an instance field overwritten on each call, so it holds the current
		// cell's app only until the next getView.
		appDetailsBean = this.getItem(position);
		View item= inflater.inflate(res, parent, false);
		ImageView iv_app = (ImageView) item.findViewById(R.id.iv_app);
		TextView tv_app_name = (TextView) item.findViewById(R.id.tv_app_name);
		ImageView iv_star1 = (ImageView) item.findViewById(R.id.iv_star1);
		ImageView iv_star2 = (ImageView) item.findViewById(R.id.iv_star2);
		ImageView iv_star3 = (ImageView) item.findViewById(R.id.iv_star3);
		ImageView iv_star4 = (ImageView) item.findViewById(R.id.iv_star4);
		ImageView iv_star5 = (ImageView) item.findViewById(R.id.iv_star5);
		ImageView iv_recommended = (ImageView) item.findViewById(R.id.iv_recommended);
		TextView tv_app_price = (TextView) item.findViewById(R.id.tv_app_price);
		TextView tv_desc = (TextView) item.findViewById(R.id.tv_short_description);
		double points;
		if (iv_app!=null){
			// The icon URL is the server prefix and the icon path joined with no separator added.
			imageLoader.displayImage(appDetailsBean.getServer()+appDetailsBean.getIcon(), iv_app, options,this.animateFirstListener);
		}
		if (tv_app_name!=null){
			tv_app_name.setText(appDetailsBean.getNameApp());
		}
		// Stars light at thresholds above 0.5, 1.5, 2.5, 3.5 and 4.5, so a rating of "3.7" lights
		// stars one to four. Unlit stars keep the layout's image because each row is freshly
		// inflated. A non-numeric rating throws before any star changes, leaving all five unlit.
		if (iv_star1!=null && iv_star2!=null && iv_star3!=null && iv_star4!=null && iv_star5 != null){
			try {
				points = Double.parseDouble(appDetailsBean.getRating());
				if (points>4.5){
					iv_star5.setImageResource(R.drawable.ico_estrella_encendida);
				}
				if (points>3.5){
					iv_star4.setImageResource(R.drawable.ico_estrella_encendida);
				}
				if (points>2.5){
					iv_star3.setImageResource(R.drawable.ico_estrella_encendida);
				}
				if (points>1.5){
					iv_star2.setImageResource(R.drawable.ico_estrella_encendida);
				}
				if (points>0.5){
					iv_star1.setImageResource(R.drawable.ico_estrella_encendida);
				}
			} catch (NumberFormatException n) {
				n.printStackTrace();
			}
		}
		if (tv_app_price!=null){
			// Only a price of exactly 0.0 shows the free label, while 1.99 shows "1.99" followed
			// by a space and the euro symbol string.
			if (appDetailsBean.getPrecio() == 0.0){
				tv_app_price.setText(context.getResources().getString(R.string.free));
			}
			else{
				tv_app_price.setText(appDetailsBean.getPrecio()+" "+context.getResources().getString(R.string.symbol_eur));
			}
		}
		if (tv_desc!=null){
			tv_desc.setText(appDetailsBean.getDescription()+"\n\n\n\n");
		}
		if (iv_recommended!= null){
			// Inside the recommended section the badge is always hidden, and elsewhere it follows
			// isStar.
			if (isRecommendedSection){
				iv_recommended.setVisibility(View.GONE);
			}
			else{
				if(appDetailsBean.isStar()){
					iv_recommended.setVisibility(View.VISIBLE);
				}
				else{
					iv_recommended.setVisibility(View.GONE);
				}
			}
		}
		return item;
	}	
}
