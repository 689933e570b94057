// Stand-in for the ranking web API: serves GET /api/players from a JSON file on this machine, read at each request.
// Usage: StandInRankingApi PORT FILE; it listens on 127.0.0.1 only.
package rankingapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StandInRankingApi {
    private StandInRankingApi() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Stand-in ranking API at http://127.0.0.1:" + server.getAddress().getPort() + "/api/players");
    }

    /** Starts the server; port 0 takes a free one. */
    public static HttpServer start(int port, Path playersFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/api/players")) {
                byte[] body = Files.readAllBytes(playersFile);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
