package com.sollabex.galiciacollection.communication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sollabex.galiciacollection.R;
import com.sollabex.galiciacollection.beans.AppListMainResponse;
import com.sollabex.galiciacollection.beans.AppListResponse;
import com.sollabex.galiciacollection.beans.AppListShortResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.auth.InvalidCredentialsException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.JsonParseException;

@SuppressLint("NewApi")
public class Communication {

	// -------------------------------------------------------------------------
	// ATRIBUTOS
	// -------------------------------------------------------------------------
	// The service's base URL; the system property galiciacollection.url_base points it elsewhere.
	static String URL_BASE = System.getProperty("galiciacollection.url_base", "http://api.example/galiciacollection/");
	static String ACCESS_TOKEN_FULL = "Basic YOUR_ACCESS_TOKEN";
	static int PORT = 80;

	/**
	 * Ejecuta una peticion GET sobre la url indicada y devuelve la respuesta del servidor.
	 * 
	 */
	@SuppressWarnings("deprecation")
	private static HttpResponse getResponseGetHTTP(String url) throws IOException {

		// -----------------------------------------------------------------------------------
		// Crear una nueva instancia del HttpClient
		// -----------------------------------------------------------------------------------
		HttpParams httpParams = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient();
		ClientConnectionManager ccm = httpclient.getConnectionManager();
		SchemeRegistry sr = ccm.getSchemeRegistry();
		sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), PORT));
		HttpClient client = new DefaultHttpClient(ccm, httpParams);

		// -----------------------------------------------------------------------------------
		// Crear conjunto de cabeceras
		// -----------------------------------------------------------------------------------
		HttpGet httpRequest = new HttpGet(url);
		httpRequest.addHeader("Authorization", ACCESS_TOKEN_FULL);
		httpRequest.addHeader("Content-type", "application/json");

		try {
			// -----------------------------------------------------------------------------------
			// Ejecutar llamada al método
			// -----------------------------------------------------------------------------------
			return client.execute(httpRequest);
		} catch (ConnectTimeoutException cte) {
			throw new ConnectTimeoutException("Demasiado tiempo esperando respuesta del servidor");
		} catch (SocketTimeoutException ste) {
			throw new SocketTimeoutException("Socket Timeout Exception");
		} catch (ClientProtocolException cpe) {
			throw new ClientProtocolException("Error en la gesti\u00ef\u00bf\u00bdn del protocolo");
		} catch (IOException ioe) {
			throw new IOException("El servidor no est\u00ef\u00bf\u00bd disponible");
		} catch (IllegalStateException ise) {
			throw new IllegalStateException(ise.getMessage());
		}

	}

	/**
	 * Procesa la respuesta del servidor ante una llamada al servidor.
	 * 
	 * @param response
	 *            Respuesta del servidor.
	 * @param classType
	 *            Clase con los datos de la peticion.
	 * @return Objeto con la información en JSON desde el servidor.
	 * @throws HttpException
	 * @throws IOException
	 */
	@SuppressWarnings({ "unused" })
	public static <T> T processResponse(HttpResponse response, Class<T> classType) throws HttpException, IOException {

		Log.i("COMMUNICATION", "" + response.getStatusLine().getStatusCode());
		switch (response.getStatusLine().getStatusCode()) {
		case 200:
			InputStream inStream = response.getEntity().getContent();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				inStream = new GZIPInputStream(inStream);
			}
			try {
				return JSONMapper.getObjectFromInputStream(inStream, classType);
			} catch (JsonParseException e) {
				throw new JsonParseException(e.getMessage(), e.getLocation());
			} catch (IOException e) {
				throw new IOException(e.getMessage());
			}
		case 400:
			throw new HttpException("Error en la sintaxis del JSON enviado");
		case 401:
			throw new InvalidCredentialsException("Creadenciales de acceso al servidor err\u00ef\u00bf\u00bdneas");
		case 403:
			throw new HttpException("La sesi\u00ef\u00bf\u00bdn del usuario es incorrecta.Prueba a volver a iniciar sesi\u00ef\u00bf\u00bdn");
		case 404:
			throw new HttpException("No se encuentra el recurso solicitado");
		case 405:
			throw new MethodNotSupportedException("Metodo no permitido");
		case 408:
			throw new HttpException("Se ha excedido el tiempo de espera a la solicitud");
		case 409:
			throw new HttpException("Servidor ha detectado un conflicto en la solicitud");
		case 500:
			InputStream in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String token = reader.readLine();
			reader.close();
			Log.e("Communicacion", "Error interno del servidor: " + token);
			throw new HttpException("Error interno del servidor");
		case 503:
			throw new HttpException("Servicio temporalmente no disponible");
		default:
			throw new HttpException("Problemas con la conexi\u00ef\u00bf\u00bdn con el servidor" + response.getStatusLine().getStatusCode());
		}

	}

	/**
	 * Procesa la respuesta del servidor la cual se obtiene como una lista y la devuelve
	 * 
	 * @param response
	 *            Respuesta del servidor.
	 * @param classType
	 *            Clase con los datos de la peticion.
	 * @return Lista con los objetos recibidos desde el servidor.
	 * @throws HttpException
	 * @throws IOException
	 */
	public static <T> List<T> processResponseList(HttpResponse response, Class<T> classType) throws HttpException, IOException {

		switch (response.getStatusLine().getStatusCode()) {
		case 200:
			try {
				return JSONMapper.getObjectListFromInputStream(response.getEntity().getContent(), classType);
			} catch (JsonParseException e) {
				throw new JsonParseException(e.getMessage(), e.getLocation());
			} catch (IOException e) {
				throw new IOException(e.getMessage());
			}
		case 400:
			throw new HttpException("Error en la sintaxis del JSON enviado");
		case 401:
			throw new InvalidCredentialsException("Creadenciales de acceso al servidor err\u00ef\u00bf\u00bdneas");
		case 403:
			throw new HttpException("La sesi\u00ef\u00bf\u00bdn del usuario es incorrecta.Prueba a volver a iniciar sesi\u00ef\u00bf\u00bdn");
		case 404:
			throw new HttpException("No se encuentra el recurso solicitado");
		case 405:
			throw new MethodNotSupportedException("Metodo no permitido");
		case 408:
			throw new HttpException("Se ha excedido el tiempo de espera a la solicitud");
		case 409:
			throw new HttpException("Servidor ha detectado un conflicto en la solicitud");
		case 500:
			throw new HttpException("Error interno del servidor");
		case 503:
			throw new HttpException("Servicio temporalmente no disponible");
		default:
			throw new HttpException("Problemas con la conexi\u00ef\u00bf\u00bdn con el servidor" + response.getStatusLine().getStatusCode());
		}

	}
	
	// -------------------------------------------------------------------------
	// COMPROBACIÓN DE CONECTIVIDAD
	// -------------------------------------------------------------------------
	/**
	 * Metodo que comprueba la conectividad de dispositivo Devuelve true si tiene conexion de datos y false en otro caso
	 * 
	 * @param ctx
	 *            Contexto desde donde se realiza la llamada
	 * @return booleano que indica si existe conectividad
	 */
	public static boolean checkConnectivity(Context ctx) {
		ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		return true;
	}
	
	public static AppListShortResponse getCatApps (Context context, String cats, String search, int search_section, int limit, int offset) throws ClientProtocolException, IOException, HttpException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException { 
		// Verificar conectividad
		if (checkConnectivity(context) == false)
			// No hay conectividad en el dispositivo para realizar la peticion
			throw new IOException(context.getResources().getString(R.string.error_check_conectivity));
		
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();	
        
		String url = URL_BASE +
					"webservice/public/index.php/" +  //endpoint
					"searchCat/0/" +
					cats+ "/" +				// Lista Categorías
					search + "/" +		   // Búsqueda
					search_section + "/" +				// Sección de búsqueda
					limit + "/" + 				// Límite de items
					offset + "/" +				// Offset de items			
					language;
		
		Log.i("COMMUNICATION", "URL: " + url);
		
		HttpResponse response= getResponseGetHTTP(url);
		return processResponse(response, AppListShortResponse.class);
	}
	
	public static AppListShortResponse getSecApps (Context context, String sections, String search, int search_section, int limit, int offset) throws ClientProtocolException, IOException, HttpException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException { 
		// Verificar conectividad
		if (checkConnectivity(context) == false)
			// No hay conectividad en el dispositivo para realizar la peticion
			throw new IOException(context.getResources().getString(R.string.error_check_conectivity));
		
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();	
        
		String url = URL_BASE +
					"webservice/public/index.php/" + //endpoint
					"searchSec/0/" +
					sections+ "/" +				// Sección
					search + "/" +		   // Búsqueda
					search_section + "/" +				// Sección de búsqueda
					limit + "/" + 				// Límite de items
					offset + "/" +				// Offset de items			
					language;
		
		Log.i("COMMUNICATION", "URL: " + url);
		
		HttpResponse response= getResponseGetHTTP(url);
		return processResponse(response, AppListShortResponse.class);
	}
	
	public static AppListShortResponse getApps (Context context, int category, String search, int search_section, int limit, int offset) throws ClientProtocolException, IOException, HttpException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException { 
		// Verificar conectividad
		if (checkConnectivity(context) == false)
			// No hay conectividad en el dispositivo para realizar la peticion
			throw new IOException(context.getResources().getString(R.string.error_check_conectivity));
		
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();	
        
		String url = URL_BASE +
					"webservice/public/index.php/" +  //endpoint
					"listApp/0/" +
					category+ "/" +				// Tipo de búsqueda
					search + "/" +		   // Búsqueda
					search_section + "/" +				// Sección de búsqueda
					limit + "/" + 				// Límite de items
					offset + "/" +				// Offset de items			
					language;
		Log.i("COMMUNICATION", "URL. " + url);
		HttpResponse response= getResponseGetHTTP(url);
		return processResponse(response, AppListShortResponse.class);
	}
	
	public static AppListMainResponse getMain (Context context, int limit, int offset) throws ClientProtocolException, IOException, HttpException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException { 
		// Verificar conectividad
		if (checkConnectivity(context) == false)
			// No hay conectividad en el dispositivo para realizar la peticion
			throw new IOException(context.getResources().getString(R.string.error_check_conectivity));
		
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();	
        
		String url = URL_BASE +
					"webservice/public/index.php/" +  //endpoint
					"main/0/" +
					limit + "/" + 				// Límite de items
					offset + "/" +				// Offset de items			
					language;
		Log.i("COMMUNICATION", "URL. " + url);
		HttpResponse response= getResponseGetHTTP(url);
		return processResponse(response, AppListMainResponse.class);
	}
	
	public static AppListResponse getAppDetails (Context context, String app_id) throws ClientProtocolException, IOException, HttpException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException { 
		// Verificar conectividad
		if (checkConnectivity(context) == false)
			// No hay conectividad en el dispositivo para realizar la peticion
			throw new IOException(context.getResources().getString(R.string.error_check_conectivity));
		
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();	
        
		String url = URL_BASE +
					"webservice/public/index.php/" +  //endpoint
					"searchApp/android/" +
					app_id + "/" +				// Id de Aplicación		
					language;
		Log.i("COMMUNICATION", "URL. " + url);
		HttpResponse response= getResponseGetHTTP(url);
		return processResponse(response, AppListResponse.class);
	}
}
