/*
 * Shows the details of one app, starting from the short record passed in the "appdetails" intent
 * extra and completing it with a background request for the full record. onResume fills the icon,
 * name, star rating, price and description at once from the short record and starts the loader.
 * onLoadFinished then adds size, downloads, the store button and a row of screenshot thumbnails,
 * or shows an error dialog. Tapping a thumbnail opens FullScreenActivity with every screenshot URL
 * and the tapped index. If the extra is missing, nothing is loaded and the views keep their layout
 * defaults.
 */
package com.sollabex.galiciacollection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sollabex.galiciacollection.beans.AppDetailsBean;
import com.sollabex.galiciacollection.beans.AppListResponse;
import com.sollabex.galiciacollection.beans.AppShortDetailsBean;
import com.sollabex.galiciacollection.loaders.AppDetailsRequest;
import com.sollabex.galiciacollection.utils.AnimateFirstDisplayListener;
import com.sollabex.galiciacollection.utils.AuxGUI;
import com.sollabex.galiciacollection.utils.CustomDialog;
import com.sollabex.galiciacollection.utils.CustomProgressBar;
import com.sollabex.galiciacollection.widget.TypefaceSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AppInfoActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<AppListResponse> {

	// Array con las url fullsize de los screenshots
	String[] snapshots;
	Context ctx;
	AppDetailsRequest request;
	AppDetailsBean appLongDetailsBean;
	// Datos obtenidos desde el anterior intent
	AppShortDetailsBean appShortDetailsBean;
	// ImageView pertinentes
	ImageView iv_app, iv_snapshot, iv_star1, iv_star2, iv_star3, iv_star4,
			iv_star5;
	// TextViews pertinentes
	TextView tv_app_name, tv_price, tv_description, tv_size, tv_downloads;
	/**
	 * Horizontal container that receives one ImageView per screenshot in onLoadFinished.
	 */
	LinearLayout ll_snapshot;

	// ImageLoader pertinente
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Shared image-loader singleton; the display options built in onCreate decide placeholders and
	 * caching per call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options_icon;
	DisplayImageOptions options_screenshot;

	CustomProgressBar progressBar;

	/**
	 * Used as the loop counter while building thumbnails; each click listener copies the current
	 * value into its own field, so the field's later value does not affect which image a thumbnail
	 * opens.
	 */
	int selectedPosition;
	CustomDialog dialog;

	View progress;
	View main;
	AuxGUI auxGUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
		ctx = this;
		// Actionbar
		ActionBar actionBar = getSupportActionBar();
		SpannableString s = new SpannableString(getResources().getString(
				R.string.app_name));
		s.setSpan(new TypefaceSpan(this), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);

		dialog = new CustomDialog(this);

		progress = findViewById(R.id.progress);
		main = findViewById(R.id.main);
		// Wraps the progress and main views that were looked up just above.
		progressBar = new CustomProgressBar(ctx, progress, main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Without extras, appShortDetailsBean stays null, so onResume skips everything and the
		// loader is never created.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			appShortDetailsBean = (AppShortDetailsBean) extras
					.getSerializable("appdetails");
		// ImageLoader, creo las DisplayImageOptions, y se las meto al
		// ImageLoader
		options_screenshot = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_screenshot)
				.showImageForEmptyUri(R.drawable.default_screenshot)
				.showImageOnFail(R.drawable.default_screenshot)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		// Icons use the same policy as screenshots but a different placeholder: the default image
		// for loading, empty URI and failure, caching in memory and on disk, and corners rounded
		// with radius 20.
		options_icon = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		// Cogemos todas las vistas referentes
		iv_app = (ImageView) findViewById(R.id.iv_app);
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		tv_price = (TextView) findViewById(R.id.tv_app_price);
		ll_snapshot = (LinearLayout) findViewById(R.id.ll_snapshot);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_downloads = (TextView) findViewById(R.id.tv_downloads);

		auxGUI = new AuxGUI();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// initLoader reuses loader id 0 if it already exists, and forceLoad starts a fresh request
		// on every resume.
		if (appShortDetailsBean != null) {
			// Iniciamos el loader
			getSupportLoaderManager().initLoader(0, null, this).forceLoad();
			// Update los datos a mostrados
			appShortDetailsBean.setFull_url_icon(appShortDetailsBean.getServer()
					+ appShortDetailsBean.getIcon());

			// Each view is checked for null so a layout variant lacking that view does not stop
			// the rest from being filled.
			if (iv_app != null)
				imageLoader
						.displayImage(appShortDetailsBean.getFull_url_icon(),
								iv_app, options_icon, animateFirstListener);
			if (tv_app_name != null)
				tv_app_name.setText(appShortDetailsBean.getNameApp());

			// Si el rating no es un número válido no se enciende ninguna
			// estrella
			if (iv_star1 != null && iv_star2 != null && iv_star3 != null
					&& iv_star4 != null && iv_star5 != null)
				try {
					// Each threshold lights one more star, rounding at .5: a rating of 3.7 passes
					// 3.5, 2.5, 1.5 and 0.5, lighting stars one to four but not five.
					double points = Double.parseDouble(appShortDetailsBean
							.getRating());
					if (points > 4.5)
						iv_star5.setImageResource(R.drawable.ico_estrella_encendida);
					if (points > 3.5)
						iv_star4.setImageResource(R.drawable.ico_estrella_encendida);
					if (points > 2.5)
						iv_star3.setImageResource(R.drawable.ico_estrella_encendida);
					if (points > 1.5)
						iv_star2.setImageResource(R.drawable.ico_estrella_encendida);
					if (points > 0.5)
						iv_star1.setImageResource(R.drawable.ico_estrella_encendida);
				} catch (NumberFormatException n) {
					n.printStackTrace();
				}

			// A price of exactly 0.0 shows the free label; otherwise the number is followed by a
			// space and the euro symbol, so 1.99 becomes "1.99 " plus the symbol string.
			if (tv_price != null)
				if (appShortDetailsBean.getPrecio() == 0.0)
					tv_price.setText(getResources().getString(R.string.free));
				else
					tv_price.setText(appShortDetailsBean.getPrecio() + " "
							+ getResources().getString(R.string.symbol_eur));

			if (tv_description != null)
				tv_description.setText(appShortDetailsBean.getDescription());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.app_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up behaves like Back, including the disabled transition animation.
			onBackPressed();
			break;
		case R.id.action_search:
			Intent i = new Intent(ctx, SearchActivity.class);
			startActivity(i);
			// Passing 0 for both animations switches off the activity transition.
			AppInfoActivity.this.overridePendingTransition(0, 0);
			break;
		case R.id.action_info:
			i = new Intent(ctx, InfoActivity.class);
			startActivity(i);
			AppInfoActivity.this.overridePendingTransition(0, 0);
			break;
		default:
			super.onOptionsItemSelected(item);
		}
		// Every item, including those passed to the superclass, is reported as handled.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppInfoActivity.this.overridePendingTransition(0, 0);
	}

	@Override
	public Loader<AppListResponse> onCreateLoader(int id, Bundle args) {
		// Only reached through the guarded initLoader call in onResume, so appShortDetailsBean is
		// non-null here.
		return new AppDetailsRequest(ctx, appShortDetailsBean.getIdApp());

	}

	@Override
	public void onLoadFinished(Loader<AppListResponse> loader,
			final AppListResponse response) {
		// Three outcomes: a non-empty server message is shown as is, a successful response with at
		// least one result fills the views, and anything else, including a null response, shows
		// the unexpected-error text.
		if (response != null)
			if (response.getSms() != null
					&& response.getSms().compareTo("") != 0) {
				dialog.show();
				dialog.setCustomText(response.getSms());
			} else {
				if (response.isStatus() && response.getResults().size() > 0) {
					// Only the first result is used.
					final AppDetailsBean responsebean = response.getResults()
							.get(0);

					if (tv_size != null)
						tv_size.setText(responsebean.getSize()
								+ getResources().getString(R.string.symbol_mb));
					if (tv_downloads != null)
						tv_downloads.setText(responsebean.getDownloads());

					// The listener captures responsebean, so the store link opens the URL of the
					// result that was loaded most recently.
					findViewById(R.id.b_go_google_play).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									final String url = responsebean.getUrl();
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(url)));
								}
							});

					// Turns relative screenshot paths into full URLs by prefixing the result's
					// server: paths "a" and "b" become urlServer+"a" and urlServer+"b".
					String[] aux = new String[responsebean
							.getScreenshots().length];
					for (int i = 0; i < responsebean.getScreenshots().length; i++)
						aux[i] = responsebean.getUrlServer()
								+ responsebean.getScreenshots()[i];

					responsebean.setFull_url_screenshots(aux);

					if (ll_snapshot != null
							&& responsebean.getFull_url_screenshots() != null) {
						// One params object is shared by all thumbnails: fixed width and height
						// from dimensions, with the left-margin dimension used on both the left
						// and right sides and zero top and bottom.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(int) getResources().getDimension(
										R.dimen.details_screenshots_width),
								(int) getResources().getDimension(
										R.dimen.details_screenshots_height));
						layoutParams.setMargins((int) getResources()
								.getDimension(R.dimen.screenshot_margin_left),
								0,
								(int) getResources()
										.getDimension(
												R.dimen.screenshot_margin_left),
								0);
						// Array de todas las url fullsize
						snapshots = responsebean.getFull_url_screenshots();
						// Every load refills the row: onResume reloads on each return.
						ll_snapshot.removeAllViews();
						for (selectedPosition = 0; selectedPosition < snapshots.length; selectedPosition++) {
							iv_snapshot = new ImageView(ctx);
							imageLoader.displayImage(
									snapshots[selectedPosition], iv_snapshot,
									options_screenshot, animateFirstListener);
							iv_snapshot.setLayoutParams(layoutParams);
							iv_snapshot.setOnClickListener(new View.OnClickListener() {
								// Captured when the listener is created, which freezes the index
								// of this thumbnail.
								int position = selectedPosition;

								@Override
								public void onClick(View v) {
									// Se lanza el Fullscreen activity, mandandole la url fullsize y la posicion de la imagen
									Intent intent = new Intent(ctx,
											FullScreenActivity.class);
									// The full-screen view gets the complete URL list plus the
									// tapped index rather than a single image.
									intent.putExtra(
											"snapshots",
											snapshots);
									intent.putExtra(
											"position",
											position);
									// ctx was set to this activity in onCreate, so the cast to
									// Activity holds.
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(
											0, 0);
								}
							});
							// Thumbnails are appended to the row emptied above.
							ll_snapshot.addView(iv_snapshot);
						}
					}
				} else {
					dialog.show();
					dialog.setCustomText(ctx.getResources().getString(
							R.string.error_unespected));
				}
			}
		else {
			dialog.show();
			dialog.setCustomText(ctx.getResources().getString(
					R.string.error_unespected));
		}
	}

	/**
	 * Nothing is cleared when the loader resets; the views keep the last data shown.
	 */
	@Override
	public void onLoaderReset(Loader<AppListResponse> loader) {
	}
}
