/*
 * Exposes the library's condition create and list commands under this plugin's aliases and
 * permissions, passing the player, and for creation the id, straight to a library command object.
 * The plugin registers this class only when the Xenith hook is active.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import org.bukkit.entity.Player;

@CommandAlias("cd|drops|cdrops|customdrops")
public class ConditionCommands extends BaseCommand {

    /**
     * Created once with this command object and shared by both subcommands.
     */
    private final me.telletor.xenithlibrary.commands.ConditionCommands xenithConditionCommands
            = new me.telletor.xenithlibrary.commands.ConditionCommands();

    @Subcommand("condition create")
    @CommandPermission("drops.condition.create")
    @Syntax("[id]")
    public void onConditionCreate(Player player, String id) {
        xenithConditionCommands.onCreate(player, id);
    }

    @Subcommand("condition list")
    @CommandPermission("drops.condition.list")
    public void onConditionList(Player player) {
        xenithConditionCommands.onList(player);
    }
}
