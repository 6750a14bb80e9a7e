// Stand-in for org.bukkit.command.CommandMap (Bukkit API), only the members this project calls.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public interface CommandMap {
    void registerAll(String fallbackPrefix, List<Command> commands);

    boolean register(String label, String fallbackPrefix, Command command);

    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String cmdLine) throws CommandException;

    void clearCommands();

    Command getCommand(String name);

    List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException;

    Map<String, Command> getKnownCommands();
}
