// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.BukkitCommandCompletionContext: the completion
// context with the Bukkit sender.
package co.aikar.commands;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BukkitCommandCompletionContext extends CommandCompletionContext {

    private final CommandSender sender;

    BukkitCommandCompletionContext(CommandSender sender, String input, List<String> args) {
        super(input, args);
        this.sender = sender;
    }

    public CommandSender getSender() {
        return sender;
    }

    /** The sender if it is a player, else null. */
    public Player getPlayer() {
        return sender instanceof Player ? (Player) sender : null;
    }
}
