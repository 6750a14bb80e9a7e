// Stand-in for the Xenith library's message action type XENITH:MESSAGE (the maker's own; written only from
// the contract): sends setting "message" ('&' colour codes, %player% replaced) to the player.
package me.telletor.xenithlibrary.actions.impl;

import java.util.Map;

import me.telletor.xenithlibrary.actions.domain.AbstractAction;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class MessageAction extends AbstractAction {

    public MessageAction(String id, Map<String, String> settings) {
        super(id, settings);
        if (setting("message").isBlank()) throw new IllegalArgumentException("setting 'message' is missing");
    }

    @Override
    public void execute(Player player, Location location) {
        if (player == null) return;
        String text = setting("message").replace("%player%", player.getName());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
    }
}
