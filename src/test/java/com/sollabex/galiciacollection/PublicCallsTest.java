/*
 * Tests the helpers the screens depend on: URL resolution rewriting in AuxGUI, JSON mapping in
 * JSONMapper, gzip decoding and status-code messages in Communication, capping and star lighting
 * in SectionAppInfoAdapter, CustomProgressBar visibility, and the Enter-key listener from Utils.
 * Every input is built in memory as byte streams, BasicHttpResponse objects or a bare Activity
 * from Robolectric, so no test here calls the catalogue server.
 */
package com.sollabex.galiciacollection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollabex.galiciacollection.beans.AppListShortResponse;
import com.sollabex.galiciacollection.beans.AppSectionMain;
import com.sollabex.galiciacollection.beans.AppShortDetailsBean;
import com.sollabex.galiciacollection.communication.Communication;
import com.sollabex.galiciacollection.communication.JSONMapper;
import com.sollabex.galiciacollection.utils.AuxGUI;
import com.sollabex.galiciacollection.utils.CustomProgressBar;
import com.sollabex.galiciacollection.utils.SectionAppInfoAdapter;
import com.sollabex.galiciacollection.utils.Utils;

import org.apache.http.HttpException;
import org.apache.http.HttpVersion;
import org.apache.http.auth.InvalidCredentialsException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.codehaus.jackson.map.JsonMappingException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Job 16: the rules of the public helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	/**
	 * Uses the platform default charset, which is enough for the ASCII-only JSON passed here.
	 */
	static ByteArrayInputStream in(String json) {
		return new ByteArrayInputStream(json.getBytes());
	}

	@Test
	public void auxGuiRewritesTheResolutionOfUrls() {
		AuxGUI aux = new AuxGUI();
		// The size after "=w" is replaced, so "b=w64" with 128 gives "b=w128".
		assertEquals("b=w128", aux.changeResolutionIcon("b=w64", 128));
		// Each name gets the server path as a prefix and its "=h" height replaced whatever its
		// digit count, so "h90" and "h5" both become h300.
		assertArrayEquals(new String[] { "s/a=h300", "s/c=h300" }, aux.changeResolutionSnapshots("s/", new String[] { "a=h90", "c=h5" }, 300));
		assertArrayEquals(new String[] { "a=h300" }, aux.changeResolutionFullURLSnapshots(new String[] { "a=h90" }, 300));
		try {
			aux.changeResolutionIcon("b", 128);
			fail("a URL without =w has no resolution to change");
		} catch (StringIndexOutOfBoundsException e) {
			// as the comment says
		}
	}

	@Test
	public void jsonMapperReadsResponsesAndListsAndTellsMappingFromParsing() throws Exception {
		AppListShortResponse r = JSONMapper.getObjectFromInputStream(
				in("{\"status\":true,\"results\":[{\"idApp\":\"7\",\"nameApp\":\"A\",\"precio\":1.5,\"star\":true}]}"), AppListShortResponse.class);
		assertTrue(r.isStatus());
		assertEquals("A", r.getResults().get(0).getNameApp());
		assertEquals(1.5, r.getResults().get(0).getPrecio(), 0);
		// An element without "apps" still maps, and the list keeps the order of the array.
		List<AppSectionMain> list = JSONMapper.getObjectListFromInputStream(in("[{\"idSection\":3,\"apps\":[]},{\"idSection\":1}]"), AppSectionMain.class);
		assertEquals(2, list.size());
		assertEquals(3, list.get(0).getIdSection());
		// JsonMappingException is itself an IOException, so the two cases are told apart by their
		// messages: an unknown property gives the mapping prefix, and a truncated document gives
		// the parse message.
		try {
			JSONMapper.getObjectFromInputStream(in("{\"unknown\":1}"), AppListShortResponse.class);
			fail("unknown field");
		} catch (JsonMappingException e) {
			assertTrue(e.getMessage().startsWith("Error al mapear el JSON"));
		}
		try {
			JSONMapper.getObjectFromInputStream(in("{\"status\":"), AppListShortResponse.class);
			fail("cut JSON");
		} catch (IOException e) {
			assertEquals("Error al parsear el JSON", e.getMessage());
		}
	}

	/**
	 * A response with an empty reason phrase and no entity until a test sets one.
	 */
	static BasicHttpResponse response(int code) {
		return new BasicHttpResponse(HttpVersion.HTTP_1_1, code, "");
	}

	@Test
	public void communicationReadsGzipAndMapsStatusCodesToMessages() throws Exception {
		// The body is gzipped by hand and tagged Content-Encoding gzip, so "hi" reaches getSms
		// only if processResponse unzips before mapping.
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write("{\"status\":true,\"results\":[],\"sms\":\"hi\"}".getBytes());
		gz.close();
		BasicHttpResponse ok = response(200);
		ok.setEntity(new ByteArrayEntity(zipped.toByteArray()));
		ok.addHeader("Content-Encoding", "gzip");
		assertEquals("hi", Communication.processResponse(ok, AppListShortResponse.class).getSms());
		ok = response(200);
		// With no Content-Encoding header the body is read as plain text and mapped as a JSON
		// array.
		ok.setEntity(new StringEntity("[{\"nameApp\":\"B\"}]"));
		assertEquals("B", Communication.processResponseList(ok, AppShortDetailsBean.class).get(0).getNameApp());
		// The 500 case carries a body ("trace"), and the assert below shows the message does not
		// include it.
		BasicHttpResponse internal = response(500);
		internal.setEntity(new StringEntity("trace"));
		// Messages are compared character for character. A code with no message of its own, 418
		// here, gets the generic text with the code appended.
		String[][] cases = { { "401", "Creadenciales de acceso al servidor err\u00ef\u00bf\u00bdneas" },
				{ "408", "Se ha excedido el tiempo de espera a la solicitud" }, { "503", "Servicio temporalmente no disponible" },
				{ "418", "Problemas con la conexi\u00ef\u00bf\u00bdn con el servidor418" } };
		for (String[] c : cases) {
			try {
				Communication.processResponse(response(Integer.parseInt(c[0])), AppListShortResponse.class);
				fail(c[0]);
			} catch (HttpException e) {
				assertEquals(c[1], e.getMessage());
				// Only 401 raises InvalidCredentialsException, an HttpException subclass, so
				// callers can catch bad credentials apart from other failures.
				assertEquals(c[0].equals("401"), e instanceof InvalidCredentialsException);
			}
		}
		try {
			Communication.processResponse(internal, AppListShortResponse.class);
			fail("500");
		} catch (HttpException e) {
			assertEquals("Error interno del servidor", e.getMessage());
		}
	}

	/**
	 * Rating is a String in the bean, so tests can pass text that is not a number, such as "many".
	 */
	static AppShortDetailsBean app(String rating, double precio) {
		AppShortDetailsBean a = new AppShortDetailsBean();
		a.setRating(rating);
		a.setPrecio(precio);
		a.setServer("");
		a.setIcon("");
		return a;
	}

	@Test
	public void sectionAdapterCapsItsCellsAndLightsStarsByRating() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<AppShortDetailsBean> apps = new ArrayList<AppShortDetailsBean>();
		apps.add(app("3.7", 2.0));
		apps.add(app("0.5", 0.0));
		apps.add(app("many", 0.0));
		// The fourth argument caps getCount: 0 leaves all three apps, 2 gives 2, and 4 gives 3
		// because only three apps exist.
		assertEquals(3, new SectionAppInfoAdapter(activity, R.layout.fragment_app_info_box, apps, 0, false).getCount());
		assertEquals(2, new SectionAppInfoAdapter(activity, R.layout.fragment_app_info_box, apps, 2, false).getCount());
		SectionAppInfoAdapter adapter = new SectionAppInfoAdapter(activity, R.layout.fragment_app_info_box, apps, 4, false);
		assertEquals(3, adapter.getCount());
		FrameLayout parent = new FrameLayout(activity);
		// A null convertView makes the adapter inflate a fresh cell from the layout it was given.
		View cell = adapter.getView(0, null, parent);
		// Rating 3.7 lights 4 stars, and price 2.0 shows as "2.0 €", the double's text plus the
		// euro sign.
		assertEquals(4, MainScreenTest.lit(cell));
		assertEquals("2.0 €", ((TextView) cell.findViewById(R.id.tv_app_price)).getText().toString());
		// Rating 0.5 lights no star, and "many" also lights none without throwing.
		assertEquals(0, MainScreenTest.lit(adapter.getView(1, null, parent)));
		assertEquals(0, MainScreenTest.lit(adapter.getView(2, null, parent)));
	}

	@Test
	public void progressBarShowsAndHidesTheSpinner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// progress starts GONE so the test can see showProgress(true) change it.
		View progress = new View(activity), main = new View(activity);
		progress.setVisibility(View.GONE);
		FrameLayout screen = new FrameLayout(activity);
		screen.addView(progress);
		screen.addView(main);
		activity.setContentView(screen);
		CustomProgressBar bar = new CustomProgressBar(activity, progress, main);
		bar.showProgress(true);
		// idle runs the main-looper tasks that are due now. The hide step uses idleFor to advance
		// the clock one second, so work posted with a delay has run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, progress.getVisibility());
		bar.showProgress(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.VISIBLE, main.getVisibility());
	}

	@Test
	public void utilsConsumeOnlyTheEnterKeyDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EditText et = new EditText(activity);
		View.OnKeyListener listener = Utils.hideKeyboard(activity, et);
		// Only the ACTION_DOWN of Enter is consumed. Its ACTION_UP and other keys return false, so
		// the field still handles them as usual.
		assertTrue(listener.onKey(et, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(listener.onKey(et, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
		assertFalse(listener.onKey(et, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// with no focused view it does nothing
		Utils.hideSoftKeyboard(activity);
	}
}
