package com.sollabex.galiciacollection.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class CustomProgressBar {

	Context ctx;
	View progress;
	View main;

	public CustomProgressBar(Context ctx, View progress, View main) {
		super();
		this.ctx = ctx;
		this.progress = progress;
		this.main = main;
	}

	/**
	 * Shows or hides the progress UI.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);

			// The view is made visible before fading so that a fade-in from GONE can be seen. The
			// end listener hides it again only when show is false.
			progress.setVisibility(View.VISIBLE);
			progress.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					progress.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
			// On this path main stays visible in both states. Only the pre-MR2 branch hides it.
			if (main!=null){
			main.setVisibility(View.VISIBLE);
			}
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			progress.setVisibility(show ? View.VISIBLE : View.GONE);
			if (main!=null){
				// INVISIBLE rather than GONE keeps main's space in the layout while the spinner
				// shows.
				main.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}
}
