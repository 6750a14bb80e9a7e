// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.PaperCommandManager: reads the annotated methods
// of each BaseCommand and registers one Bukkit command per root alias with the server's command map.
// Classes sharing a root alias merge their subcommands under it (see BukkitRootCommand).
package co.aikar.commands;

import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.Plugin;

public class PaperCommandManager {

    private final Plugin plugin;
    private final Map<String, BukkitRootCommand> roots = new HashMap<>();
    private final Map<MessageType, ChatColor[]> formats = new EnumMap<>(MessageType.class);
    private final CommandCompletions<BukkitCommandCompletionContext> completions = new CommandCompletions<>();

    public PaperCommandManager(Plugin plugin) {
        this.plugin = plugin;
        formats.put(MessageType.INFO, new ChatColor[]{ChatColor.BLUE, ChatColor.DARK_GREEN, ChatColor.GREEN});
        formats.put(MessageType.SYNTAX, new ChatColor[]{ChatColor.YELLOW, ChatColor.GREEN, ChatColor.WHITE});
        formats.put(MessageType.ERROR, new ChatColor[]{ChatColor.RED, ChatColor.YELLOW, ChatColor.RED});
        formats.put(MessageType.HELP, new ChatColor[]{ChatColor.AQUA, ChatColor.GREEN, ChatColor.YELLOW});
        Bukkit.getPluginManager().registerEvents(new ACFBukkitListener(this), plugin);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /** Colours c1, c2, c3 of a message type; missing ones repeat the last given colour. */
    public void setFormat(MessageType type, ChatColor... colors) {
        if (colors.length == 0) return;
        ChatColor[] c = new ChatColor[3];
        for (int i = 0; i < 3; i++) c[i] = colors[Math.min(i, colors.length - 1)];
        formats.put(type, c);
    }

    /** Colour number i (1-based) of a message type. */
    String color(MessageType type, int i) {
        return String.valueOf(formats.get(type)[i - 1]);
    }

    public CommandCompletions<BukkitCommandCompletionContext> getCommandCompletions() {
        return completions;
    }

    /** Takes this manager's root commands out of the server's command map (ACF does so when its plugin is
     * disabled, see ACFBukkitListener), so a plugin enabled again registers its labels afresh. */
    public void unregisterCommands() {
        CommandMap map = Bukkit.getCommandMap();
        for (BukkitRootCommand root : roots.values()) {
            map.getKnownCommands().values().removeIf(c -> c == root);
            root.unregister(map);
        }
        roots.clear();
    }

    public void registerCommand(BaseCommand command) {
        CommandAlias alias = command.getClass().getAnnotation(CommandAlias.class);
        if (alias == null) {
            throw new IllegalArgumentException(command.getClass().getName() + " has no @CommandAlias");
        }
        // Aliases are taken as written. ACF would also apply its %name command replacements to
        // them.
        for (String name : alias.value().split("\\|")) {
            BukkitRootCommand root = roots.computeIfAbsent(name.trim().toLowerCase(Locale.ROOT), n -> {
                BukkitRootCommand r = new BukkitRootCommand(this, n);
                Bukkit.getCommandMap().register(plugin.getName().toLowerCase(Locale.ROOT), r);
                return r;
            });
            // Only the methods of the class and its superclasses are read. ACF also registers
            // nested command classes as subcommand groups.
            for (Class<?> c = command.getClass(); c != BaseCommand.class && c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isSynthetic()) continue;
                    if (m.isAnnotationPresent(Subcommand.class)) {
                        root.add(new RegisteredCommand(this, command, m, m.getAnnotation(Subcommand.class).value()));
                    }
                    if (m.isAnnotationPresent(HelpCommand.class)) {
                        RegisteredCommand help = new RegisteredCommand(this, command, m, "");
                        root.help = help;
                        for (String word : m.getAnnotation(HelpCommand.class).value().split("\\|")) {
                            root.add(new RegisteredCommand(this, command, m, word));
                        }
                        if (root.def == null) root.def = help;
                    }
                    if (m.isAnnotationPresent(Default.class)) {
                        root.def = new RegisteredCommand(this, command, m, "");
                    }
                }
            }
        }
    }
}
