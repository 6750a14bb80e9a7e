// Test of the webhook stand-in: a posted report is recorded, written to received.jsonl and listed.
package standin.webhook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebhookServiceTest {

    @TempDir
    Path dir;

    @Test
    void recordsPostedReport() throws Exception {
        WebhookService service = WebhookService.start(0, dir);
        try {
            HttpClient client = HttpClient.newHttpClient();
            String base = "http://127.0.0.1:" + service.port();
            String body = "{\"content\":null,\n \"embeds\":[{\"title\":\"Bug\",\"description\":\"it broke\"}]}";
            HttpResponse<String> post = client.send(HttpRequest.newBuilder(URI.create(base + "/webhook"))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(204, post.statusCode());
            String line = body.replace('\n', ' ');
            assertEquals(List.of(line), service.received());
            assertEquals(List.of(line), Files.readAllLines(dir.resolve("received.jsonl")));
            assertEquals("[" + line + "]", client.send(HttpRequest.newBuilder(URI.create(base + "/received")).build(),
                    HttpResponse.BodyHandlers.ofString()).body());
        } finally {
            service.stop();
        }
    }
}
