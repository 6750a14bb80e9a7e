// Test of the ACF stand-in: two classes share a root alias; dispatch, permission, conversion, usage, tabs.
package co.aikar.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Optional;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;

class PaperCommandManagerTest {

    static final List<String> calls = new ArrayList<>();

    @CommandAlias("cd|drops")
    public static class Main extends BaseCommand {
        @Default
        @HelpCommand
        @CommandPermission("drops.cd")
        public void onCd(Player player) {
            calls.add("cd");
        }

        @Subcommand("region create")
        @Syntax("[id] (optional - unit)")
        public void onCreate(Player player, String id, @Optional TimeUnit unit) {
            calls.add("create " + id + " " + unit);
        }

        @Subcommand("report")
        public void onReport(Player player, String title, String description) {
            calls.add(title + "|" + description);
        }
    }

    @CommandAlias("cd|drops")
    public static class Other extends BaseCommand {
        @Subcommand("region")
        public void onRegion(Player player, int n) {
            calls.add("region " + n);
        }

        @Subcommand("edit")
        @CommandCompletion("@ids")
        public void onEdit(Player player, String id) {
            calls.add("edit " + id);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object r = answer.apply(m.getName(), a);
            if (r != null || !m.getReturnType().isPrimitive()) return r;
            if (m.getReturnType() == boolean.class) return false;
            return m.getReturnType() == void.class ? null : 0;
        });
    }

    @Test
    void dispatchesMergedSubcommands() {
        CommandMap[] map = new CommandMap[1];
        if (Bukkit.getServer() == null) {
            PluginManager pluginManager = proxy(PluginManager.class, (m, a) -> null);
            Bukkit.setServer(proxy(Server.class, (m, a) -> switch (m) {
                case "getCommandMap" -> map[0];
                case "getPluginManager" -> pluginManager;
                default -> null;
            }));
        }
        map[0] = new SimpleCommandMap(Bukkit.getServer());
        List<String> messages = new ArrayList<>();
        Set<String> perms = new java.util.HashSet<>(Set.of("drops.cd"));
        Player player = proxy(Player.class, (m, a) -> switch (m) {
            case "hasPermission" -> perms.contains(String.valueOf(a[0]));
            case "sendMessage" -> messages.add(String.valueOf(a[0])) ? null : null;
            case "getName" -> "Steve";
            default -> null;
        });
        PaperCommandManager cm = new PaperCommandManager(proxy(Plugin.class, (m, a) -> switch (m) {
            case "getName" -> "Test";
            case "getLogger" -> Logger.getLogger("test");
            default -> null;
        }));
        cm.setFormat(MessageType.SYNTAX, ChatColor.RED, ChatColor.RED);
        cm.registerCommand(new Main());
        cm.registerCommand(new Other());
        cm.getCommandCompletions().registerCompletion("ids", c -> List.of("stone", "sand", "dirt"));

        for (String line : List.of("cd", "cd unknown", "drops region create Farm seconds", "cd region create Farm",
                "cd region 5", "cd report Bug it is  broken", "cd edit stone")) {
            map[0].dispatch(player, line);
        }
        assertEquals(List.of("cd", "cd", "create Farm SECONDS", "create Farm null", "region 5", "Bug|it is broken",
                "edit stone"), calls);
        assertTrue(messages.isEmpty(), messages.toString());

        map[0].dispatch(player, "cd region create");
        map[0].dispatch(player, "cd region x");
        assertEquals(ChatColor.RED + "Usage: " + ChatColor.RED + "/cd region create " + ChatColor.RED
                + "[id] (optional - unit)", messages.get(0));
        assertTrue(messages.get(1).startsWith(ChatColor.RED + "Error: "), messages.get(1));
        assertEquals(ChatColor.RED + "Usage: " + ChatColor.RED + "/cd region " + ChatColor.RED + "<int>",
                messages.get(2));

        perms.clear();
        messages.clear();
        map[0].dispatch(player, "cd");
        assertEquals(List.of(ChatColor.RED + RegisteredCommand.NO_PERMISSION), messages);

        assertEquals(List.of("region", "report"), map[0].tabComplete(player, "cd re"));
        assertEquals(List.of("create"), map[0].tabComplete(player, "cd region "));
        assertEquals(List.of("stone", "sand"), map[0].tabComplete(player, "cd edit s"));
    }
}
