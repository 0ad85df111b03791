package host.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the clean SDK's analytics server, which can't be had here. A plain HTTP server on
 * this machine (loopback, a free port): it takes the events that EventReporter POSTs to
 * {base URL}track as JSON, keeps their bodies in order of arrival, and answers {"code":0}. It is
 * not part of the app: the tests (and a run that wants it) start it and put its baseUrl() in the
 * SDK's base URL setting (BaseModule).
 */
public class AnalyticsServerStandIn {
    private final HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    public AnalyticsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/track", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                boolean post = "POST".equals(exchange.getRequestMethod());
                if (post) {
                    events.add(body.toString("UTF-8"));
                }
                byte[] reply = (post ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":405,\"msg\":\"POST only\"}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(post ? 200 : 405, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    /** The base URL to put in the SDK's setting. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The JSON bodies of the events received so far. */
    public List<String> events() {
        return events;
    }

    public void stop() {
        server.stop(0);
    }
}
