/*
 * Checks the message produced when a request fails in each of three ways: a base URL with no
 * server behind it, no active network, and calls the catalogue server rejects. The first two are
 * read from the main screen's dialog through Stand.dialogText, and the last from the HttpException
 * thrown by Communication. Communication.URL_BASE is a shared static, so each test that changes it
 * restores it in finally, keeping later tests in the JVM pointed at the server.
 */
package com.sollabex.galiciacollection.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sollabex.galiciacollection.Stand;

import org.apache.http.HttpException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error paths that every screen rests on (job 15). */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

	Context ctx;

	/**
	 * Runs before every test, but Stand.server starts the server only on its first call in the
	 * JVM.
	 */
	@Before
	public void server() throws Exception {
		Stand.server();
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Launches MainActivity, waits for its dialog, presses OK and returns the dialog's text.
	 */
	String mainScreenMessage() throws Exception {
		Stand.launch();
		return Stand.dialogText();
	}

	@Test
	public void serverDownShowsItsMessageOnTheScreen() throws Exception {
		String base = Communication.URL_BASE;
		Communication.URL_BASE = "http://localhost:1/";
		try {
			assertEquals("El servidor no est\u00ef\u00bf\u00bd disponible", mainScreenMessage());
		} finally {
			Communication.URL_BASE = base;
		}
	}

	@Test
	public void noNetworkShowsTheConnectivityError() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network info the dialog shows the app's connectivity string resource.
		assertEquals(ctx.getString(com.sollabex.galiciacollection.R.string.error_check_conectivity), mainScreenMessage());
	}

	@Test
	public void httpErrorsBecomeCommunicationsMessages() throws Exception {
		try {
			// The server answers a NumberFormatException with status 400, which Communication maps
			// to this message.
			Communication.getApps(ctx, 1, "beach", 0, 10, 0);
			fail("a category that is not a number is a bad request");
		} catch (HttpException e) {
			assertEquals("Error en la sintaxis del JSON enviado", e.getMessage());
		}
		String base = Communication.URL_BASE;
		// Adding "nowhere/" moves the path out from under /webservice/public/index.php/, so the
		// server answers 404.
		Communication.URL_BASE = base + "nowhere/";
		try {
			Communication.getMain(ctx, 5, 0);
			fail("an unknown path is not found");
		} catch (HttpException e) {
			assertEquals("No se encuentra el recurso solicitado", e.getMessage());
		} finally {
			Communication.URL_BASE = base;
		}
	}
}
