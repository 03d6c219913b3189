package com.sollabex.galiciacollection.communication;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class JSONMapper {
	
	
	// -------------------------------------------------------------------------
	// OPERACIONES FUERA DE APP
	// -------------------------------------------------------------------------
	/**
	 * Obtiene desde un stream de lectura un objeto del tipo deseado.
	 * 
	 * @param in
	 *            inputStream con los datos del objeto JSON
	 * @param object
	 *            tipo de clase del objeto a devolver.
	 * @return objeto obtenido desde JSON del InputStream de entrada.
	 * @throws JsonGenerationException
	 *             Error de generacion del JSON
	 * @throws JsonMappingException
	 *             Error en el mapeo JSON
	 * @throws IOException
	 *             Error de parseo
	 */
	public static <T> T getObjectFromInputStream(InputStream in, Class<T> object) throws JsonGenerationException, JsonMappingException, IOException {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(in);
			return objectMapper.readValue(jp, object);
		} catch (JsonGenerationException e) {
			Log.i("JSONMAPPER", "Error al generar el JSON" + e.getMessage());
			throw new JsonGenerationException("Error al generar el JSON", null);
		} catch (JsonMappingException e) {
			Log.i("JSONMAPPER", "Error al mapear el JSON" + e.getMessage());
			throw new JsonMappingException("Error al mapear el JSON" + e.getMessage());
		} catch (IOException e) {
			Log.i("JSONMAPPER", "Error al parsear el JSON" + e.getMessage());
			throw new IOException("Error al parsear el JSON");
		}
	}

	/**
	 * Obtiene el JSON de un objeto respondiendo con un String con dicho JSON.
	 * 
	 * @param object
	 *            Objeto desde el cual se desea obtener el JSON.
	 * @return Cadena de texto con el JSON del objeto de entrada.
	 * @throws JsonGenerationException
	 *             Excepcion de parseo JSON
	 * @throws JsonMappingException
	 *             Excepcion de mapeo JSON
	 * @throws IOException
	 *             Excepcion de entrada salida
	 */
	public static String getJSONFromObject(Object object) throws JsonGenerationException, JsonMappingException, IOException {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.writeValueAsString(object);
		} catch (JsonGenerationException e) {
			throw new JsonGenerationException("Error al generar el objeto desde JSON.", null);
		} catch (JsonMappingException e) {
			throw new JsonMappingException("Error al mapear el objeto a JSON.");
		} catch (IOException e) {
			throw new IOException("Error en el JSON desde el objeto.");
		}
	}

	/**
	 * Obtiene desde un stream de lectura una lista de objeto del tipo deseado.
	 * 
	 * @param in
	 *            inputStream con los datos de los objetos JSON
	 * @param object
	 *            tipo de clase de los objetos a devolver.
	 * @return Lista de objetos obtenidos desde JSON del InputStream de entrada.
	 * @throws JsonGenerationException
	 *             Excepcion de generacion JSON
	 * @throws JsonMappingException
	 *             Excepcion de mapeo JSON
	 * @throws IOException
	 *             Excepcion de entrada salida
	 */
	public static <T> List<T> getObjectListFromInputStream(InputStream in, Class<T> object) throws JsonGenerationException, JsonMappingException, IOException {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(in);
			return objectMapper.readValue(jp, objectMapper.getTypeFactory().constructCollectionType(List.class, object));
		} catch (JsonGenerationException e) {
			throw new JsonGenerationException("Error al generar el JSON", null);
		} catch (JsonMappingException e) {
			throw new JsonMappingException("Error al mapear el JSON");
		} catch (IOException e) {
			throw new IOException("Error al parsear el JSON");
		}
	}

	// -------------------------------------------------------------------------
	// OPERACIONES DENTRO DE LA APP
	// -------------------------------------------------------------------------
	/**
	 * Obtiene desde una cadena de texto JSON un objeto del tipo deseado.
	 * 
	 * @param value
	 *            String con los datos del objeto JSON
	 * @param object
	 *            tipo de clase del objeto a devolver.
	 * @return objeto obtenido desde el JSON de la cadena de entrada.
	 * @throws JsonParseException
	 *             Excepcion de parseo JSON
	 * @throws JsonMappingException
	 *             Excepcion de mapeo JSON
	 * @throws IOException
	 *             Excepcion de entrada salida
	 */
	public static <T> T getObjectFromString(String value, Class<T> object) throws JsonParseException, JsonMappingException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(value, object);
	}

}
