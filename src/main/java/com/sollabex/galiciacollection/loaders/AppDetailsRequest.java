/*
 * Loader that, on a background thread, asks Communication.getAppDetails for the app with the
 * stored id and returns its AppListResponse. A thrown exception does not escape. It becomes a new
 * response that carries only the exception message.
 */
package com.sollabex.galiciacollection.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.sollabex.galiciacollection.beans.AppListResponse;
import com.sollabex.galiciacollection.communication.Communication;

public class AppDetailsRequest extends AsyncTaskLoader<AppListResponse> {
	private Context ctx;
	String idApp;

	public AppDetailsRequest(Context ctx, String idApp) {
		super(ctx);
		this.ctx = ctx;
		this.idApp = idApp;
	}

	@Override
	public AppListResponse loadInBackground() {
		Log.i(this.getClass().getName(), "Preparando la petici\u2014n. LoadDataFromNetwork");
		AppListResponse body = null;

		try {
			body = Communication.getAppDetails(ctx,idApp);
		} catch (Exception e) {
			body = new AppListResponse();
			body.setSms(e.getMessage());
		}
		return body;
	}
}
