// Stand-in for the game's web site: serves the files of a folder (target/classes)
// on the JDK's own HTTP server, so the applet's document base is http://localhost:PORT/,
// and answers the score CGI cgi/addScorePQ.cgi: it keeps each name's best score in
// memory and answers on the first line 0 when the score is not better than that
// name's best, else the rank of that best among all names' bests (1 = top).
//   java -cp target/classes ScoreServer PORT FOLDER
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {
	private final Map<String, Integer> best = new HashMap<>();
	private final HttpServer server;

	public ScoreServer(int port, Path folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> {
			Path file = folder.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				reply(ex, 200, Files.readAllBytes(file));
			} else {
				reply(ex, 404, "Not Found\n".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/cgi/addScorePQ.cgi", ex -> {
			Map<String, String> q = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
			String answer;
			try {
				answer = addScore(q.getOrDefault("name", ""), Integer.parseInt(q.get("score"))) + "\n";
			} catch (NumberFormatException e) {
				reply(ex, 400, "bad score\n".getBytes(StandardCharsets.UTF_8));
				return;
			}
			reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
		});
	}

	// 0 when not the name's best, else the rank of its best among all bests
	public synchronized int addScore(String name, int score) {
		Integer old = best.get(name);
		if (old != null && score <= old) return 0;
		best.put(name, score);
		int rank = 1;
		for (int s : best.values()) {
			if (s > score) rank++;
		}
		return rank;
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Path folder = Path.of(args.length > 1 ? args[1] : "target/classes").toAbsolutePath().normalize();
		int port = new ScoreServer(Integer.parseInt(args[0]), folder).start();
		System.out.println("ScoreServer: http://localhost:" + port + "/ serving " + folder);
	}
}
