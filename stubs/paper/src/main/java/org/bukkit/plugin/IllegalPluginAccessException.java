// Stand-in for org.bukkit.plugin.IllegalPluginAccessException (Bukkit API), only the members this project calls.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String msg) { super(msg); }
}
