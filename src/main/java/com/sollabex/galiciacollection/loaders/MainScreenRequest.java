/*
 * Loader that calls Communication.getMain on a background thread with the stored limit and offset
 * and returns its AppListMainResponse. A thrown exception is caught and replaced by a new response
 * whose only content is the exception message, so the error reaches the loader's callbacks as
 * data.
 */
package com.sollabex.galiciacollection.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.sollabex.galiciacollection.beans.AppListMainResponse;
import com.sollabex.galiciacollection.communication.Communication;

public class MainScreenRequest extends AsyncTaskLoader<AppListMainResponse> {
	private Context ctx;
	int limit;
	int offset;

	public MainScreenRequest(Context ctx, int limit, int offset) {
		super(ctx);
		this.ctx = ctx;
		this.limit = limit;
		this.offset = offset;
	}

	@Override
	public AppListMainResponse loadInBackground() {
		Log.i(this.getClass().getName(), "Preparando la petici\u2014n. LoadDataFromNetwork");
		AppListMainResponse body = null;

		try {
			body = Communication.getMain(ctx,limit,offset);
		} catch (Exception e) {
			body = new AppListMainResponse();
			body.setSms(e.getMessage());
		}
		return body;
	}
}
