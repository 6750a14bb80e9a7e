// Test of the paste service stand-in: post a text, read it back by its key.
package standin.paste;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class PasteServiceTest {

    @Test
    void storesTextAndAnswersWithKey() throws Exception {
        PasteService service = PasteService.start(0);
        try {
            HttpClient client = HttpClient.newHttpClient();
            String base = "http://127.0.0.1:" + service.port();
            HttpResponse<String> post = client.send(HttpRequest.newBuilder(URI.create(base + "/documents"))
                    .POST(HttpRequest.BodyPublishers.ofString("ItemStack{DIAMOND x 1}")).build(),
                    HttpResponse.BodyHandlers.ofString());
            assertEquals(200, post.statusCode());
            Matcher m = Pattern.compile("\\{\"key\":\"([a-z]+)\"}").matcher(post.body());
            assertTrue(m.matches(), post.body());
            for (String path : List.of("/documents/", "/")) {
                HttpResponse<String> get = client.send(HttpRequest.newBuilder(URI.create(base + path + m.group(1)))
                        .build(), HttpResponse.BodyHandlers.ofString());
                assertEquals(200, get.statusCode());
                assertEquals("ItemStack{DIAMOND x 1}", get.body());
            }
            assertEquals(404, client.send(HttpRequest.newBuilder(URI.create(base + "/nokey")).build(),
                    HttpResponse.BodyHandlers.ofString()).statusCode());
            assertEquals(List.of("ItemStack{DIAMOND x 1}"), service.received());
        } finally {
            service.stop();
        }
    }
}
