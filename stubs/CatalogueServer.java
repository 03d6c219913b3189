/*
 * Stand-in for the catalogue web service that the app reads (it can't be had here).
 * A small HTTP server on the JDK alone: java stubs/CatalogueServer.java <port>
 * It reads its apps from catalogue.tsv beside it, answers the app's calls under
 * /webservice/public/index.php/ with the JSON of the app's beans, and serves the
 * icon and screenshot files of img/ under /img/. It prints the path of each request it takes.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CatalogueServer {

	static final String API = "/webservice/public/index.php/";
	static final String[] SECTION_NAMES = { "Recommended", "Useful", "Most downloaded" };
	static final Comparator<App> BY_DOWNLOADS = Comparator.comparingLong((App a) -> a.downloads).reversed();

	static class App {
		String id, name, description, url, icon;
		int category;
		List<String> sections, screenshots;
		double precio, size;
		String rating;
		boolean star;
		long downloads;
	}

	static Path dir;
	static List<App> apps = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		dir = Paths.get(System.getProperty("stubs.dir", "stubs"));
		for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			String[] f = line.split("\t", -1);
			App a = new App();
			a.id = f[0];
			a.name = f[1];
			a.description = f[2];
			a.category = Integer.parseInt(f[3]);
			a.sections = Arrays.asList(f[4].split(","));
			a.precio = Double.parseDouble(f[5]);
			a.rating = f[6];
			a.star = Boolean.parseBoolean(f[7]);
			a.downloads = Long.parseLong(f[8]);
			a.size = Double.parseDouble(f[9]);
			a.url = f[10];
			a.icon = f[11];
			a.screenshots = Arrays.asList(f[12].split(","));
			apps.add(a);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", CatalogueServer::handle);
		server.start();
		System.out.println("Catalogue stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		System.out.println("GET " + path);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		try {
			Path file = dir.resolve(path.substring(1));
			if (path.startsWith("/img/") && !path.contains("..") && Files.isRegularFile(file)) {
				send(ex, 200, "image/png", Files.readAllBytes(file));
				return;
			}
			String json = path.startsWith(API) ? answer(path.substring(API.length()).split("/", -1), base) : null;
			if (json == null)
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			send(ex, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The JSON answer to an API call, or null for an unknown path. */
	static String answer(String[] p, String base) {
		String call = p.length > 1 ? p[0] + "/" + p[1] : p[0];
		switch (call) {
		case "main/0": {
			int limit = Integer.parseInt(p[2]), offset = Integer.parseInt(p[3]);
			List<String> sections = new ArrayList<>();
			for (int id = offset + 1; id <= SECTION_NAMES.length && id <= offset + limit; id++)
				sections.add("{\"idSection\":" + id + ",\"name\":" + str(SECTION_NAMES[id - 1]) + ",\"apps\":"
						+ shortList(inSection(id), base) + "}");
			return "{\"status\":true,\"results\":[" + String.join(",", sections) + "]}";
		}
		case "listApp/0": {
			int type = Integer.parseInt(p[2]);
			String search = decode(p[3]);
			Predicate<App> scope = type == 0 ? matches(search) : type == 1 ? inCategories(search) : section(Integer.parseInt(search));
			return list(scope, p, base);
		}
		case "searchCat/0":
			return list(inCategories(decode(p[2])).and(matches(decode(p[3]))), p, base);
		case "searchSec/0":
			return list(section(Integer.parseInt(p[2])).and(matches(decode(p[3]))), p, base);
		case "searchApp/android":
			for (App a : apps)
				if (a.id.equals(decode(p[2])))
					return "{\"status\":true,\"results\":[{\"size\":" + str(String.valueOf(a.size)) + ",\"downloads\":"
							+ str(String.valueOf(a.downloads)) + ",\"url\":" + str(a.url) + ",\"urlServer\":" + str(base + "img/")
							+ ",\"screenshots\":[" + a.screenshots.stream().map(CatalogueServer::str).collect(Collectors.joining(",")) + "]}]}";
			return "{\"status\":false,\"results\":[]}";
		default:
			return null;
		}
	}

	/** A page of the apps in scope after the type filter: p[4] search_section, p[5] limit, p[6] offset. */
	static String list(Predicate<App> scope, String[] p, String base) {
		int search_section = Integer.parseInt(p[4]), limit = Integer.parseInt(p[5]), offset = Integer.parseInt(p[6]);
		List<App> found = apps.stream().filter(scope).filter(a -> search_section != 1 || a.precio == 0).filter(a -> search_section != 2 || a.precio > 0)
				.collect(Collectors.toList());
		if (search_section == 3)
			found.sort(BY_DOWNLOADS);
		List<App> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
		return "{\"status\":true,\"results\":" + shortList(page, base) + "}";
	}

	/** Section 1 and 2 hold the apps that the data puts there; section 3 is every app by downloads. */
	static List<App> inSection(int id) {
		List<App> in = apps.stream().filter(section(id)).collect(Collectors.toList());
		if (id == 3)
			in.sort(BY_DOWNLOADS);
		return in;
	}

	static Predicate<App> section(int id) {
		return a -> id == 3 || a.sections.contains(String.valueOf(id));
	}

	static Predicate<App> inCategories(String ids) {
		List<Integer> cats = new ArrayList<>();
		for (String id : ids.split("-"))
			cats.add(Integer.parseInt(id));
		return a -> cats.contains(a.category);
	}

	/** Every word of the text in the name or the description, in any case; no words match all. */
	static Predicate<App> matches(String text) {
		return a -> {
			String hay = (a.name + " " + a.description).toLowerCase(Locale.ROOT);
			for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+"))
				if (!hay.contains(word))
					return false;
			return true;
		};
	}

	static String shortList(List<App> list, String base) {
		return "[" + list.stream().map(a -> "{\"idApp\":" + str(a.id) + ",\"nameApp\":" + str(a.name) + ",\"description\":"
				+ str(a.description) + ",\"icon\":" + str(a.icon) + ",\"server\":" + str(base + "img/") + ",\"rating\":"
				+ str(a.rating) + ",\"precio\":" + a.precio + ",\"star\":" + a.star + "}").collect(Collectors.joining(",")) + "]";
	}

	static String decode(String segment) {
		return URLDecoder.decode(segment, StandardCharsets.UTF_8);
	}

	static String str(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
