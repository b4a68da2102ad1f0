// Stand-in for the app's feed and image servers (hosts under .example): a loopback HTTP server
// that answers http://HOST/PATH with the file stubs/feeds/HOST/PATH, 404 for anything else.
// start() points the JVM's http.proxyHost/http.proxyPort at it so the app's own requests reach it.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FeedServer {
    private static final Path ROOT = Paths.get("stubs", "feeds").toAbsolutePath();

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    public static FeedServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", FeedServer::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return new FeedServer(server);
    }

    public void close() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // A proxy request names the host in its URI; a direct one in its Host header.
    private static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        Path file = ROOT.resolve(host + uri.getPath()).normalize();
        boolean found = file.startsWith(ROOT) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : ("not found: " + uri + "\n").getBytes();
        exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : file.toString().endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
