/*
 * Stand-in for the company catalog's server, which can't be had here: a small JDK HttpServer.
 * GET <root>/index.php?r=version/get&id=N answers with the data version of city N (0 when it has
 * none), and ?r=version/content&id=N with that city's XML; both come from the file N.xml in the
 * data folder, read anew for each request.
 *
 *   java stubs/catalog-server/CatalogServer.java PORT [DATA_FOLDER]
 *
 * The data folder defaults to stubs/catalog-server/data under the current folder.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatalogServer {
	private static final Pattern	VERSION	= Pattern.compile("<catalog\\b[^>]*\\bversion=\"(\\d+)\"");
	private static final Pattern	QUERY	= Pattern.compile("r=version/(get|content)&id=(\\d+)");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/catalog-server/data");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		System.out.println("catalog server on http://127.0.0.1:" + port + " serving " + data.toAbsolutePath());
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Matcher m = QUERY.matcher(query == null ? "" : query);
		if (!exchange.getRequestURI().getPath().endsWith("/index.php") || !m.matches()) {
			send(exchange, 404, "not found");
			return;
		}
		Path file = data.resolve(m.group(2) + ".xml");
		String xml = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
		if (m.group(1).equals("get")) {
			Matcher version = VERSION.matcher(xml == null ? "" : xml);
			send(exchange, 200, version.find() ? version.group(1) : "0");
		} else if (xml == null) {
			send(exchange, 404, "no data");
		} else {
			send(exchange, 200, xml);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 && body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
