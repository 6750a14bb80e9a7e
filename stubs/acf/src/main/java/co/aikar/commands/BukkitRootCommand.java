// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.BukkitRootCommand: the Bukkit command registered
// for one root alias. It holds the subcommands of every BaseCommand sharing that alias, runs the longest
// matching one (else @Default / @HelpCommand) and answers tab completion.
package co.aikar.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

class BukkitRootCommand extends Command {

    private final PaperCommandManager manager;
    private final List<RegisteredCommand> subcommands = new ArrayList<>();
    RegisteredCommand def;
    RegisteredCommand help;

    BukkitRootCommand(PaperCommandManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    void add(RegisteredCommand command) {
        subcommands.add(command);
    }

    private static boolean matches(String[] words, String[] args) {
        if (words.length > args.length) return false;
        for (int i = 0; i < words.length; i++) {
            if (!words[i].equalsIgnoreCase(args[i])) return false;
        }
        return true;
    }

    /** The subcommand with the most words that the arguments start with, or null. */
    private RegisteredCommand longestMatch(String[] args, int maxWords) {
        RegisteredCommand best = null;
        for (RegisteredCommand c : subcommands) {
            if (c.words.length <= maxWords && (best == null || c.words.length > best.words.length)
                    && matches(c.words, args)) {
                best = c;
            }
        }
        return best;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        args = Arrays.stream(args).filter(a -> !a.isEmpty()).toArray(String[]::new); // doubled spaces
        RegisteredCommand command = longestMatch(args, args.length);
        if (command != null) {
            command.invoke(sender, commandLabel, Arrays.copyOfRange(args, command.words.length, args.length));
            return true;
        }
        // No subcommand matched: the default takes the arguments if it has parameters, else help runs.
        RegisteredCommand fallback = args.length == 0 || (def != null && def.takesArgs()) ? def : help;
        if (fallback == null) fallback = def;
        if (fallback == null) {
            sender.sendMessage(ChatColor.RED + "Unknown Command, type /" + commandLabel + " help");
            return true;
        }
        fallback.invoke(sender, commandLabel, args);
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        if (args.length == 0) return List.of();
        int n = args.length;
        String typed = args[n - 1].toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        String[] before = Arrays.stream(args, 0, n - 1).filter(a -> !a.isEmpty()).toArray(String[]::new);
        n = before.length + 1;
        for (RegisteredCommand c : subcommands) {
            if (c.words.length >= n && matches(Arrays.copyOf(c.words, n - 1), before) && c.hasPermission(sender)) {
                out.add(c.words[n - 1]);
            }
        }
        RegisteredCommand command = longestMatch(before, n - 1);
        if (command == null && def != null && def.takesArgs()) command = def;
        if (command != null && command.hasPermission(sender)) {
            int index = n - 1 - command.words.length;
            if (index < command.completions.length) {
                for (String option : command.completions[index].split("\\|")) {
                    if (!option.startsWith("@")) {
                        out.add(option);
                        continue;
                    }
                    CommandCompletions.CommandCompletionHandler<BukkitCommandCompletionContext> handler =
                            manager.getCommandCompletions().getHandler(option);
                    if (handler == null) continue;
                    try {
                        // Every handler gets an empty context in this stub, unlike ACF, whose
                        // completion context carries the sender and the typed input.
                        Collection<String> values = handler.getCompletions(new BukkitCommandCompletionContext());
                        if (values != null) out.addAll(values);
                    } catch (RuntimeException e) {
                        manager.getPlugin().getLogger().log(Level.SEVERE, "Exception in completion " + option, e);
                    }
                }
            }
        }
        out.removeIf(s -> s == null || !s.toLowerCase(Locale.ROOT).startsWith(typed));
        return new ArrayList<>(out);
    }
}
