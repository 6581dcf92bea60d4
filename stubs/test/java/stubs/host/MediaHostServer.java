/*
 * Stand-in for the media host that AppClass.BASE_URL names, which can't be had here: a small
 * server on the JDK's HTTP server, on 127.0.0.1 and the port it is given (0 for any free one).
 * It serves the more-apps list, {"moreapp":[{"id","appname","appimage","applink"},..]}, read
 * from the data file it is given, at AdUnitIds.moreAppsPath + AdUnitIds.moreAppsQuery, and the
 * privacy page AdWebActivity loads. For tests and runs only.
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdUnitIds;
import solletro.full.hdvideo.player.com.SpleshData.Activity.AdWebActivity;

public class MediaHostServer {
    private final HttpServer server;
    private final AtomicInteger appListRequests = new AtomicInteger();

    public MediaHostServer(int port, final Path appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String target = exchange.getRequestURI().getRawPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            if (target.equals(AdUnitIds.moreAppsPath) && ("?" + query).equals(AdUnitIds.moreAppsQuery)) {
                appListRequests.incrementAndGet();
                send(exchange, 200, "application/json", Files.readAllBytes(appsFile));
            } else if (target.equals(AdWebActivity.PRIVACY_PATH)) {
                send(exchange, 200, "text/html", ("<html><body><h1>Privacy Policy</h1><p>This app reads the videos"
                        + " on the device to play them and saves statuses only where you ask it to.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The base URL to point AppClass.BASE_URL at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many times the apps list was asked for. */
    public int appListRequests() {
        return appListRequests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
