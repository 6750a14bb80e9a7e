// Stand-in for org.bukkit.plugin.InvalidPluginException (Bukkit API), only the members this project calls.
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {
    public InvalidPluginException(String message) { super(message); }

    public InvalidPluginException(Throwable cause) { super(cause); }
}
