package com.sollabex.galiciacollection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part for tests and the start: runs the catalogue stand-in of stubs/ once per JVM, points
 * the app at it, and waits on the main looper as the device would.
 */
public class Stand {

	static String base;

	/**
	 * Starts `java stubs/CatalogueServer.java <port>` once, on the port of the app's base URL, which
	 * the build sets (galiciacollection.url_base) before any class reads it.
	 */
	public static synchronized void server() throws Exception {
		if (base != null)
			return;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String url = System.getProperty("galiciacollection.url_base");
		final Process p = new ProcessBuilder(java, "stubs/CatalogueServer.java", url.replaceAll(".*:(\\d+)/$", "$1"))
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				p.destroy();
			}
		});
		final BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = out.readLine();
		assertTrue("the stand-in did not start: " + line, line != null && line.startsWith("Catalogue stand-in"));
		base = url;
		new Thread() {
			public void run() {
				try {
					for (String l; (l = out.readLine()) != null;)
						if (l.startsWith("GET /webservice/public/index.php/"))
							requests.add(l.substring(33));
				} catch (Exception e) {
					// the stand-in ended
				}
			}
		}.start();
	}

	/** The API calls that the stand-in took, without the endpoint, oldest first. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** The last API call that the stand-in took. */
	public static String last() {
		return requests.get(requests.size() - 1);
	}

	/** Idles the main looper until the condition holds, for at most 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	/** Launches the app's launcher activity against the stand-in. */
	public static MainActivity launch() throws Exception {
		server();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Waits for the main screen's three sections and gives their list. */
	public static ListView sections(Activity activity) throws Exception {
		final ListView sections = (ListView) activity.findViewById(R.id.lv_sections);
		until(() -> sections.getChildCount() == 3);
		return sections;
	}

	/** Picks a row of the drawer activity's drawer, as a tap on it does. */
	public static void pick(AbstractDrawerActivity activity, int row) {
		ListView drawer = activity.getmDrawerList();
		drawer.performItemClick(drawer.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity that the given one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the custom dialog, gives its text and closes it with its button. */
	public static String dialogText() throws Exception {
		until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && ((TextView) d.findViewById(R.id.tv_dialog_text)).length() > 0;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_dialog_text)).getText().toString();
		dialog.findViewById(R.id.b_dialog_ok).performClick();
		return text;
	}

	/** The texts of every view with that id under the root, in order. */
	public static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getId() == id && v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, out);
	}
}
