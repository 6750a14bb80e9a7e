// Stand-in for the Xenith library's command action type XENITH:COMMAND (the maker's own; written only from
// the contract): dispatches setting "command" as the console, %player% replaced by the player's name.
package me.telletor.xenithlibrary.actions.impl;

import java.util.Map;

import me.telletor.xenithlibrary.actions.domain.AbstractAction;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CommandAction extends AbstractAction {

    public CommandAction(String id, Map<String, String> settings) {
        super(id, settings);
        if (setting("command").isBlank()) throw new IllegalArgumentException("setting 'command' is missing");
    }

    @Override
    public void execute(Player player, Location location) {
        String command = setting("command");
        if (command.startsWith("/")) command = command.substring(1);
        // Without a player a command naming %player% has no one to name, so it is not run.
        if (command.contains("%player%")) {
            if (player == null) return;
            command = command.replace("%player%", player.getName());
        }
        if (!command.isBlank()) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }
}
