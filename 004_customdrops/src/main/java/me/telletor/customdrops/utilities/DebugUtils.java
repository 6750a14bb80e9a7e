/*
 * Sends debug text to a paste endpoint and a report to a webhook, reading each address from the
 * plugin config on every call, so a changed config takes effect without a reload. A blank or
 * missing address stops the call with a chat or log message before any request is made. Requests
 * block on one shared HttpClient, so they run in a Bukkit async task. Any result meant for a
 * player is passed back to the main thread with runTask. Failures are logged through Chat.log and
 * never thrown to the caller.
 */
package me.telletor.customdrops.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Sends debug text to a paste service and reports to a webhook. Both addresses come from
 * config.yml (Debug.paste-url, Debug.report-webhook-url); the requests run off the main thread.
 */
public class DebugUtils {

    /**
     * One client is shared by both methods and holds the 10 second connect timeout; each request
     * adds its own 10 second overall timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * Posts the text (hastebin style, the answer is {"key":"..."}) and tells the player the link
     * {@code <paste-url>/<key>}.
     */
    public static void createPasteAsync(String text, Player player) {
        CustomDrops main = CustomDrops.getInstance();
        // The "" default makes a missing key fail the same isBlank check as an empty one.
        String url = main.getConfig().getString("Debug.paste-url", "");
        if (url.isBlank()) {
            Chat.tell(player, "&cNo paste url is set (Debug.paste-url).");
            return;
        }

        // CLIENT.send blocks until the answer or the timeout arrives, which on the main thread
        // would stall the server for up to 10 seconds.
        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            String message;
            try {
                HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(url))
                        .timeout(Duration.ofSeconds(10))
                        .header("Content-Type", "text/plain; charset=utf-8")
                        .POST(HttpRequest.BodyPublishers.ofString(text))
                        .build(), HttpResponse.BodyHandlers.ofString());
                // Integer division keeps only the status class: 201 / 100 = 2 passes, while 404 /
                // 100 = 4 throws and ends in the same catch as network errors.
                if (response.statusCode() / 100 != 2) throw new IllegalStateException("HTTP " + response.statusCode());
                // A body that is not a JSON object, or that has no "key", also throws here and is
                // reported as a failed paste.
                String key = JsonParser.parseString(response.body()).getAsJsonObject().get("key").getAsString();
                // Trailing slashes are removed first, so an address ending in "/" or "//" still
                // has exactly one slash before the key.
                message = "&aPaste created: &f" + url.replaceAll("/+$", "") + "/" + key;
            } catch (Exception e) {
                Chat.log("Could not create paste: " + e);
                message = "&cCould not create the paste.";
            }
            // The lambda below needs an effectively final variable, and message is assigned in two
            // branches.
            String tell = message;
            Bukkit.getScheduler().runTask(main, () -> Chat.tell(player, tell));
        });
    }

    /**
     * Posts a Discord-style embed {"embeds":[{"title":..,"description":..}]} to the webhook.
     */
    public static void sendDiscordReport(String title, String description) {
        CustomDrops main = CustomDrops.getInstance();
        String url = main.getConfig().getString("Debug.report-webhook-url", "");
        if (url.isBlank()) {
            Chat.log("No report webhook url is set (Debug.report-webhook-url).");
            return;
        }

        // The JSON body is built on the calling thread; the async task below only sends it.
        JsonObject embed = new JsonObject();
        embed.addProperty("title", title);
        embed.addProperty("description", description);
        JsonArray embeds = new JsonArray();
        embeds.add(embed);
        JsonObject body = new JsonObject();
        body.add("embeds", embeds);

        Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
            try {
                HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(url))
                        .timeout(Duration.ofSeconds(10))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                        .build(), HttpResponse.BodyHandlers.ofString());
                // Any status is logged as sent, including error codes; only exceptions reach the
                // catch.
                Chat.log("Report sent (HTTP " + response.statusCode() + ").");
            } catch (Exception e) {
                Chat.log("Could not send report: " + e);
            }
        });
    }
}
