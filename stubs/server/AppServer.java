/*
 * Stand-in for the app's server, which can't be had here. A multipart POST stores each file part
 * under the request's path in a folder; a GET, or a POST that is not multipart, of that path
 * serves what is stored, with a content type from the name, and 404 where nothing is stored.
 * Start: java stubs/server/AppServer.java [port, 8080] [folder, server-files]
 * It prints the address to give the app as -Dchatdemo.server.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class AppServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path folder = Paths.get(args.length > 1 ? args[1] : "server-files");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, folder.resolve(exchange.getRequestURI().getPath().substring(1)));
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("Serving " + folder.toAbsolutePath() + " at http://127.0.0.1:"
				+ server.getAddress().getPort() + "/myt/");
	}

	private static void answer(HttpExchange exchange, Path file) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			// ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			for (String part : body.split(Pattern.quote(boundary))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				if (headersEnd >= 0 && part.substring(0, headersEnd).contains("filename=")) {
					Files.createDirectories(file.getParent());
					String data = part.substring(headersEnd + 4, part.length() - 2);
					Files.write(file, data.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
			exchange.sendResponseHeaders(200, -1);
		} else if (Files.isRegularFile(file)) {
			String contentType = URLConnection.guessContentTypeFromName(file.toString());
			exchange.getResponseHeaders().set("Content-Type",
					contentType != null ? contentType : "application/octet-stream");
			byte[] data = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, data.length);
			exchange.getResponseBody().write(data);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}
}
