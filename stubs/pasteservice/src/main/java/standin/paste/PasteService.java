// Stand-in for the outside paste service (hastebin-style protocol) that `/cd debug item` posts the held
// item's text to through utilities.DebugUtils. Runs on the JDK's HttpServer, bound to 127.0.0.1 only:
//   POST /documents  (body = text)        -> 200 {"key":"<key>"}
//   GET  /documents/<key>, /raw/<key>, /<key> -> 200 the text (text/plain), 404 if unknown
// Run: java -cp pasteservice-standin-004.jar standin.paste.PasteService <port> [dataDir]
// (pastes are also written to <dataDir>/<key>.txt when a dataDir is given). Tests: PasteService.start(port).
package standin.paste;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PasteService {

    private static final int MAX_BYTES = 1 << 20;
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    private final HttpServer server;
    private final Path dataDir;
    private final Map<String, String> documents = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private PasteService(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        if (dataDir != null) Files.createDirectories(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "paste-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the service on 127.0.0.1 (port 0 picks a free port), keeping pastes in memory only. */
    public static PasteService start(int port) throws IOException {
        return new PasteService(port, null);
    }

    public static PasteService start(int port, Path dataDir) throws IOException {
        return new PasteService(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The pasted texts in the order received. */
    public synchronized List<String> received() {
        return new ArrayList<>(documents.values());
    }

    /** The text stored under key, or null. */
    public synchronized String get(String key) {
        String text = documents.get(key);
        if (text == null && dataDir != null && key.matches("[a-z]+") && Files.isRegularFile(dataDir.resolve(key + ".txt"))) {
            try {
                text = Files.readString(dataDir.resolve(key + ".txt"));
            } catch (IOException ignored) {
                // unreadable file: treated as unknown
            }
        }
        return text;
    }

    private synchronized String store(String text) throws IOException {
        String key;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
            key = sb.toString();
        } while (get(key) != null);
        documents.put(key, text);
        if (dataDir != null) Files.writeString(dataDir.resolve(key + ".txt"), text);
        return key;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/documents")) {
                byte[] body = readBody(ex.getRequestBody());
                if (body == null) {
                    send(ex, 413, "application/json", "{\"message\":\"Document exceeds maximum length.\"}");
                    return;
                }
                String key = store(new String(body, StandardCharsets.UTF_8));
                System.out.println("[paste] stored " + key + " (" + body.length + " bytes)");
                send(ex, 200, "application/json", "{\"key\":\"" + key + "\"}");
                return;
            }
            if (method.equals("GET") || method.equals("HEAD")) {
                // Every path here answers with the bare text; hastebin itself answers GET
                // /documents/<key> with JSON holding the text and its key, and only /raw/<key>
                // gives plain text.
                String key = path.replaceFirst("^/(documents/|raw/)?", "");
                int dot = key.indexOf('.');
                if (dot > 0) key = key.substring(0, dot); // hastebin links may carry an extension
                String text = key.isEmpty() ? null : get(key);
                if (text != null) {
                    send(ex, 200, "text/plain; charset=utf-8", text);
                    return;
                }
            }
            send(ex, 404, "application/json", "{\"message\":\"Document not found.\"}");
        }
    }

    /** The whole body, or null when it is larger than MAX_BYTES. */
    static byte[] readBody(InputStream in) throws IOException {
        byte[] body = in.readNBytes(MAX_BYTES + 1);
        return body.length > MAX_BYTES ? null : body;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -cp <jar> standin.paste.PasteService <port> [dataDir]");
            System.exit(2);
        }
        PasteService service = start(Integer.parseInt(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(service::stop));
        System.out.println("Paste stand-in listening on http://127.0.0.1:" + service.port() + "/documents");
        Thread.currentThread().join();
    }
}
