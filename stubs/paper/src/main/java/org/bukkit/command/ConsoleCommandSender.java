// Stand-in for org.bukkit.command.ConsoleCommandSender (Bukkit API), only the members this project calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
