// Stand-in for the Xenith library (the maker's own; written only from CustomDrops' calls): the chat flow that
// creates an action or a condition (started by ActionCommands/ConditionCommands.onCreate).
package me.telletor.xenithlibrary.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.xenithlibrary.XenithLibrary;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Steps: the player types a type (full "NS:TYPE" or a bare TYPE), then settings as {@code key=value} lines,
 * {@code done} creates and saves the instance, {@code cancel} aborts at any step. The chat lines are cancelled.
 */
public class CreateFlow implements Listener {

    private static final class Session {
        final ElementStore<?> store;
        final String id;
        final Map<String, String> settings = new LinkedHashMap<>();
        String typeKey;

        Session(ElementStore<?> store, String id) {
            this.store = store;
            this.id = id;
        }
    }

    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    public static void start(Player player, ElementStore<?> store, String id) {
        if (id == null || !ElementStore.NAME.matcher(id).matches()) {
            player.sendMessage(ChatColor.RED + "Invalid id '" + id + "': use letters, digits, '_' and '-'.");
            return;
        }
        if (store.exists(id)) {
            player.sendMessage(ChatColor.RED + "The " + store.getKind() + " id '" + id + "' is taken.");
            return;
        }
        SESSIONS.put(player.getUniqueId(), new Session(store, id));
        player.sendMessage(ChatColor.GREEN + "Creating " + store.getKind() + " '" + id + "'. Types: "
                + String.join(", ", store.typeKeys()));
        player.sendMessage(ChatColor.GRAY + "Type the " + store.getKind() + " type in chat ('cancel' aborts).");
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        Session session = SESSIONS.get(player.getUniqueId());
        if (session == null) return;
        event.setCancelled(true);
        String message = event.getMessage().trim();
        if (event.isAsynchronous()) {
            Bukkit.getScheduler().runTask(XenithLibrary.getInstance(), () -> handle(player, session, message));
        } else {
            handle(player, session, message);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        SESSIONS.remove(event.getPlayer().getUniqueId());
    }

    private static void handle(Player player, Session session, String message) {
        String kind = session.store.getKind();
        if (message.equalsIgnoreCase("cancel")) {
            SESSIONS.remove(player.getUniqueId());
            player.sendMessage(ChatColor.RED + "Cancelled creating " + kind + " '" + session.id + "'.");
            return;
        }
        if (session.typeKey == null) {
            String key = session.store.resolveType(message);
            if (key == null) {
                player.sendMessage(ChatColor.RED + "Unknown " + kind + " type '" + message + "'. Types: "
                        + String.join(", ", session.store.typeKeys()));
                return;
            }
            session.typeKey = key;
            player.sendMessage(ChatColor.GREEN + "Type " + key + ". Enter settings as key=value, 'done' to finish, "
                    + "'cancel' to abort.");
            return;
        }
        if (message.equalsIgnoreCase("done")) {
            try {
                XenithElement created = session.store.create(session.id, session.typeKey, session.settings);
                SESSIONS.remove(player.getUniqueId());
                player.sendMessage(ChatColor.GREEN + "Created " + kind + " " + created.describe());
            } catch (RuntimeException e) {
                player.sendMessage(ChatColor.RED + "Could not create " + kind + ": " + e.getMessage());
            }
            return;
        }
        int eq = message.indexOf('=');
        String key = eq > 0 ? message.substring(0, eq).trim() : "";
        if (!ElementStore.NAME.matcher(key).matches()) {
            player.sendMessage(ChatColor.RED + "Expected key=value, 'done' or 'cancel'.");
            return;
        }
        session.settings.put(key, message.substring(eq + 1).trim());
        player.sendMessage(ChatColor.GRAY + "Set " + key + "=" + session.settings.get(key));
    }
}
