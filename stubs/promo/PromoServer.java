// Stand-in for the promotion server of the start and exit screens (SplashData), which can't be had.
// Serves apps.json (beside this file) at /splash_26/<appID> and /exit_26/<appID>, a privacy page at
// /privacy, and prints every request, such as the install report SendAppToken sends to /token_26/<appID>.
// Run: java stubs/promo/PromoServer.java [port]   (port 8026 unless given; listens on 127.0.0.1 only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class PromoServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8026;
        Path data = Path.of(PromoServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolveSibling("apps.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            String uri = URLDecoder.decode(ex.getRequestURI().toString(), StandardCharsets.UTF_8);
            System.out.println(ex.getRequestMethod() + " " + uri);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/splash_26/") || path.startsWith("/exit_26/")) {
                send(ex, 200, "application/json", Files.readAllBytes(data));
            } else if (path.startsWith("/token_26/")) {
                send(ex, 200, "text/plain", "ok".getBytes());
            } else if (path.equals("/privacy")) {
                send(ex, 200, "text/html", "<h1>Privacy policy</h1><p>Stand-in page of the promotion server stub.</p>".getBytes());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        });
        server.start();
        System.out.println("Promotion server stand-in on http://127.0.0.1:" + port + "/ serving " + data);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
