// Stand-in for org.bukkit.command.SimpleCommandMap (Bukkit API), only the members this project calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();
    private final Server server;

    /**
     * The map starts empty, and clearCommands leaves it empty. Bukkit's map registers its built-in
     * server commands in both places.
     */
    public SimpleCommandMap(Server server) { this.server = server; }

    @Override
    public void registerAll(String fallbackPrefix, List<Command> commands) {
        for (Command c : commands) register(fallbackPrefix, c);
    }

    @Override
    public boolean register(String fallbackPrefix, Command command) { return register(command.getName(), fallbackPrefix, command); }

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase(Locale.ROOT).trim();
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        boolean registered = register(label, command, false, prefix);
        List<String> aliases = new ArrayList<>(command.getAliases());
        aliases.removeIf(alias -> !register(alias.toLowerCase(Locale.ROOT).trim(), command, true, prefix));
        command.setAliases(aliases);
        if (!registered) command.setLabel(prefix + ":" + label);
        command.register(this);
        return registered;
    }

    private boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
        knownCommands.put(fallbackPrefix + ":" + label, command);
        if (isAlias && knownCommands.containsKey(label)) return false;
        Command conflict = knownCommands.get(label);
        if (conflict != null && conflict.getLabel().equals(label)) return false;
        if (!isAlias) command.setLabel(label);
        knownCommands.put(label, command);
        return true;
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ", -1);
        if (args.length == 0) return false;
        String sentCommandLabel = args[0].toLowerCase(Locale.ROOT);
        Command target = getCommand(sentCommandLabel);
        if (target == null) return false;
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    @Override
    public void clearCommands() {
        for (Command c : knownCommands.values()) c.unregister(this);
        knownCommands.clear();
    }

    @Override
    public Command getCommand(String name) { return knownCommands.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        int space = cmdLine.indexOf(' ');
        if (space == -1) {
            List<String> out = new ArrayList<>();
            // Every label that matches the typed prefix is offered with a leading slash and no
            // permission check. Bukkit skips commands the sender may not use and adds the slash
            // only for players.
            for (String label : knownCommands.keySet()) if (label.startsWith(cmdLine.toLowerCase(Locale.ROOT))) out.add("/" + label);
            out.sort(String.CASE_INSENSITIVE_ORDER);
            return out;
        }
        Command target = getCommand(cmdLine.substring(0, space));
        if (target == null || !target.testPermissionSilent(sender)) return null;
        String[] args = cmdLine.substring(space + 1).split(" ", -1);
        return target.tabComplete(sender, cmdLine.substring(0, space), args);
    }

    @Override
    public Map<String, Command> getKnownCommands() { return knownCommands; }
}
