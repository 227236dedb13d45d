// Stand-in for the account server that the api_domain preference names (the real one can't be had
// here). It answers every profile and trial request as refused / unpaid and never grants anything.
// Runs and tests start it on 127.0.0.1 and point api_domain at it.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AccountServer {
    private AccountServer() {
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            String path = exchange.getRequestURI().getPath();
            String answer;
            if (path.equals("/api/profile")) {
                answer = "{\"code\":0,\"msg\":\"Not purchased, or the purchase has expired.\"}";
            } else if (path.equals("/api/trial")) {
                answer = "{\"code\":0,\"msg\":\"The trial is not available for this device.\"}";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Account server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
