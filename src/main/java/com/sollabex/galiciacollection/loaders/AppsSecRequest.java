/*
 * Loader that calls Communication.getSecApps on a background thread with the stored sections
 * string, search text, search_section code, limit and offset, and returns the resulting
 * AppListShortResponse. A thrown exception is caught and turned into a new response holding only
 * the exception message.
 */
package com.sollabex.galiciacollection.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.sollabex.galiciacollection.beans.AppListShortResponse;
import com.sollabex.galiciacollection.communication.Communication;

public class AppsSecRequest extends AsyncTaskLoader<AppListShortResponse> {
	private Context ctx;
	String sections; 
	String search; 
	int search_section; 
	/**
	 * limit and offset are forwarded exactly as given, with no range checks here, so any paging
	 * arithmetic is the caller's job.
	 */
	int limit; 
	int offset;
	public AppsSecRequest(Context ctx, String sections, String search, int search_section, int limit, int offset) {
		super(ctx);
		this.ctx = ctx;
		this.sections = sections; 
		this.search = search; 
		this.limit = limit; 
		this.offset = offset; 
		this.search_section = search_section;
	}

	@Override
	public AppListShortResponse loadInBackground() {
		Log.i(this.getClass().getName(), "Preparando la petici\u2014n. LoadDataFromNetwork");
		AppListShortResponse body = null;

		try {
			body = Communication.getSecApps(ctx,sections,search,search_section,limit,offset);
		} catch (Exception e) {
			body = new AppListShortResponse();
			body.setSms(e.getMessage());
		}
		return body;
	}
}
