// Stand-in for the outside Discord-style webhook that `/cd report <title> <description>` posts to through
// utilities.DebugUtils. Runs on the JDK's HttpServer, bound to 127.0.0.1 only:
//   POST /webhook[/...]  (JSON object body, e.g. {"content":..,"embeds":[{"title":..,"description":..}]})
//        -> 204; the body is kept in memory, printed to stdout and appended to <dataDir>/received.jsonl
//   GET  /received       -> 200 the recorded bodies as a JSON array
// Run: java -cp webhook-standin-004.jar standin.webhook.WebhookService <port> [dataDir]. Tests: start(port).
package standin.webhook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebhookService {

    private static final int MAX_BYTES = 1 << 20;

    private final HttpServer server;
    private final Path dataDir;
    private final List<String> received = new ArrayList<>();

    private WebhookService(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        if (dataDir != null) Files.createDirectories(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "webhook-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the service on 127.0.0.1 (port 0 picks a free port), recording in memory only. */
    public static WebhookService start(int port) throws IOException {
        return new WebhookService(port, null);
    }

    public static WebhookService start(int port, Path dataDir) throws IOException {
        return new WebhookService(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The posted JSON bodies in the order received. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private synchronized void record(String body) throws IOException {
        // JSON keeps line breaks inside strings escaped, so raw ones are whitespace and may become spaces.
        String line = body.trim().replace('\r', ' ').replace('\n', ' ');
        received.add(line);
        System.out.println("[webhook] " + line);
        if (dataDir != null) {
            Files.writeString(dataDir.resolve("received.jsonl"), line + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && (path.equals("/webhook") || path.startsWith("/webhook/"))) {
                byte[] bytes = ex.getRequestBody().readNBytes(MAX_BYTES + 1);
                String body = new String(bytes, StandardCharsets.UTF_8).trim();
                if (bytes.length > MAX_BYTES) {
                    send(ex, 413, "{\"message\":\"Request entity too large\",\"code\":40005}");
                } else if (!body.startsWith("{") || !body.endsWith("}")) {
                    send(ex, 400, "{\"message\":\"Cannot send an empty message\",\"code\":50006}");
                } else {
                    record(body);
                    ex.sendResponseHeaders(204, -1);
                }
                return;
            }
            if (method.equals("GET") && path.equals("/received")) {
                send(ex, 200, "[" + String.join(",", received()) + "]");
                return;
            }
            send(ex, 404, "{\"message\":\"404: Not Found\",\"code\":0}");
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -cp <jar> standin.webhook.WebhookService <port> [dataDir]");
            System.exit(2);
        }
        WebhookService service = start(Integer.parseInt(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(service::stop));
        System.out.println("Webhook stand-in listening on http://127.0.0.1:" + service.port() + "/webhook");
        Thread.currentThread().join();
    }
}
