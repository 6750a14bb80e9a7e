// Stand-in for org.bukkit.command.CommandException (Bukkit API), only the members this project calls.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg) { super(msg); }

    public CommandException(String msg, Throwable cause) { super(msg, cause); }
}
