// Stand-in for org.bukkit.configuration.InvalidConfigurationException (Bukkit API), only the members this project calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg) { super(msg); }

    public InvalidConfigurationException(Throwable cause) { super(cause); }

    public InvalidConfigurationException(String msg, Throwable cause) { super(msg, cause); }
}
