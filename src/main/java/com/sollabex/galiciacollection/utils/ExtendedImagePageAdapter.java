/*
 * Backs a ViewPager with one ImageView page per URL. Each page is created in instantiateItem,
 * removed in destroyItem, and matched back to its view by identity.
 */
package com.sollabex.galiciacollection.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollabex.galiciacollection.R;

/**
 * One page per screenshot URL, each an image loaded with the ImageLoader.
 */
public class ExtendedImagePageAdapter extends PagerAdapter {

	Context ctx;
	String[] urls;
	/**
	 * The same default screenshot shows while loading, for an empty URI and on failure, and loaded
	 * images are cached in memory and on disc.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_screenshot)
			.showImageForEmptyUri(R.drawable.default_screenshot)
			.showImageOnFail(R.drawable.default_screenshot)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

	public ExtendedImagePageAdapter(Context ctx, String[] urls) {
		this.ctx = ctx;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(ctx);
		// Each page gets a new listener, but the set of shown URLs is static, so each URL still
		// fades in only once.
		ImageLoader.getInstance().displayImage(urls[position], page, options, new AnimateFirstDisplayListener());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view is itself the key that instantiateItem returns, so an identity check is
		// the match.
		return view == object;
	}
}
