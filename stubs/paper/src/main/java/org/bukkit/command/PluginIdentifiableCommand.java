// Stand-in for org.bukkit.command.PluginIdentifiableCommand (Bukkit API), only the members this project calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {
    Plugin getPlugin();
}
