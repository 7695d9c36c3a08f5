/*
 * Stand-in for the server that serves the apps list (stubs/phone): an HTTP server on this machine,
 * at ApiConfig.APPS_URL, that answers every request with the list in apps.json beside this file,
 * or with the list it is given.
 */
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.ApiConfig;

public class AppsServer {

    private final HttpServer server;

    public AppsServer() throws IOException {
        this(null);
    }

    public AppsServer(final String list) throws IOException {
        URI address = URI.create(ApiConfig.APPS_URL);
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = list != null ? list.getBytes(StandardCharsets.UTF_8)
                        : Files.readAllBytes(Paths.get("stubs/phone/phone/apps.json"));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
