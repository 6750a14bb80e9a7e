// Stand-in for the Xenith library (the maker's own; written only from CustomDrops' calls): the list output
// shared by ActionCommands and ConditionCommands.
package me.telletor.xenithlibrary.commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

final class ListOutput {

    private ListOutput() {
    }

    static void send(Player player, String title, List<String> lines) {
        player.sendMessage(ChatColor.GREEN + title + " (" + lines.size() + "):");
        lines.forEach(player::sendMessage);
    }
}
