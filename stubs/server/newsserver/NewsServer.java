/*
 * Replacement for the news server at mob.news-site.example, which cannot be had here. It listens on
 * 127.0.0.1:80 (the hosts file stubs/hosts points the server's name there) and computes every
 * reply, to POST and GET alike, from a content file read anew on each request:
 *   /LastModified       {"timestamp": ..., "cat": [{"cat_id": "0", "art_id": ["1", "2"]}, ...]}
 *   /articles/<ids>     the articles with those comma-separated ids, or ["X01"] when none is known
 *   /diaporama/[<n>]    every slide, or those with an id above n
 *   any other path      the file of that name under the image root, or 404
 * JSON replies are sent as ISO-8859-1, the charset the app decodes.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer {

	private final File content;
	private final File root;
	private HttpServer server;

	/** content: the JSON file of articles and slides; root: the folder image paths are read from. */
	public NewsServer(File content, File root) {
		this.content = content;
		this.root = root;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (JSONException e) {
				throw new IOException(e);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		byte[] raw = Files.readAllBytes(content.toPath());
		JSONObject data = new JSONObject(new String(raw, StandardCharsets.UTF_8));
		JSONArray articles = data.getJSONArray("articles");

		if (path.equals("/LastModified")) {
			Map<String, JSONArray> byCategory = new LinkedHashMap<>();
			for (int i = 0; i < articles.length(); i++) {
				JSONObject article = articles.getJSONObject(i);
				byCategory.computeIfAbsent(article.getString("cat_id"), k -> new JSONArray())
						.put(String.valueOf(article.getInt("id")));
			}
			JSONArray cat = new JSONArray();
			for (Map.Entry<String, JSONArray> entry : byCategory.entrySet()) {
				cat.put(new JSONObject().put("cat_id", entry.getKey()).put("art_id", entry.getValue()));
			}
			CRC32 crc = new CRC32();
			crc.update(raw);
			sendJson(exchange, new JSONObject().put("timestamp", Long.toHexString(crc.getValue())).put("cat", cat));
		} else if (path.startsWith("/articles/")) {
			JSONArray found = new JSONArray();
			for (String id : path.substring("/articles/".length()).split(",")) {
				for (int i = 0; i < articles.length(); i++) {
					if (String.valueOf(articles.getJSONObject(i).getInt("id")).equals(id)) {
						found.put(articles.getJSONObject(i));
					}
				}
			}
			sendJson(exchange, found.length() > 0 ? found : new JSONArray(Arrays.asList("X01")));
		} else if (path.startsWith("/diaporama/")) {
			String after = path.substring("/diaporama/".length());
			int lastId = after.isEmpty() ? 0 : Integer.parseInt(after);
			JSONArray slides = data.getJSONArray("diaporama");
			JSONArray newer = new JSONArray();
			for (int i = 0; i < slides.length(); i++) {
				if (slides.getJSONObject(i).getInt("id") > lastId) {
					newer.put(slides.getJSONObject(i));
				}
			}
			sendJson(exchange, newer);
		} else {
			File file = new File(root, path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			send(exchange, "image/jpeg", Files.readAllBytes(file.toPath()));
		}
	}

	private void sendJson(HttpExchange exchange, Object json) throws IOException {
		send(exchange, "application/json; charset=ISO-8859-1", json.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
