// Stand-in for org.bukkit.command.TabExecutor (Bukkit API), only the members this project calls.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
