/*
 * Stand-in, not part of the engine: the REST web service that the data flow service
 * dataflow/services/WebServiceClient calls (its default URL http://localhost:8080/ping).
 * A JDK com.sun.net.httpserver server on 127.0.0.1:<port> (default 8080), path /ping:
 *   GET  -> 200 {"ping":"pong"}
 *   POST -> 200 with the request body sent back unchanged
 * Run: java stubs/PingServer.java [port]   (or bash stubs/webservice.sh, which starts it in the background)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PingServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ping", PingServer::handle);
		server.start();
		System.out.println("PingServer up on http://127.0.0.1:" + port + "/ping");
	}

	private static void handle(HttpExchange anExchange) throws java.io.IOException {
		byte[] body;
		int status = 200;
		String contentType = "application/json";
		if ("GET".equals(anExchange.getRequestMethod())) {
			body = "{\"ping\":\"pong\"}".getBytes(StandardCharsets.UTF_8);
		} else if ("POST".equals(anExchange.getRequestMethod())) {
			body = anExchange.getRequestBody().readAllBytes();
			String requestType = anExchange.getRequestHeaders().getFirst("Content-Type");
			if (requestType != null)
				contentType = requestType;
		} else {
			body = new byte[0];
			status = 405;
		}
		System.out.println(anExchange.getRequestMethod() + " " + anExchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8));
		anExchange.getResponseHeaders().set("Content-Type", contentType);
		anExchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = anExchange.getResponseBody()) {
			out.write(body);
		}
	}
}
