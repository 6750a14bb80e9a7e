/*
 * Exposes the library's action create and list commands under this plugin's aliases and
 * permissions, forwarding each call unchanged to a library command object. The plugin registers
 * this class only when the Xenith hook is active.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import org.bukkit.entity.Player;

@CommandAlias("cd|drops|cdrops|customdrops")
public class ActionCommands extends BaseCommand {

    /**
     * One library instance per command object, reused for every invocation.
     */
    private final me.telletor.xenithlibrary.commands.ActionCommands xenithActionCommands
            = new me.telletor.xenithlibrary.commands.ActionCommands();

    @Subcommand("action create")
    @CommandPermission("drops.action.create")
    @Syntax("[id]")
    public void onActionCreate(Player player, String id) {
        xenithActionCommands.onCreate(player, id);
    }

    @Subcommand("action list")
    @CommandPermission("drops.action.list")
    @Syntax("[id]")
    public void onActionList(Player player) {
        xenithActionCommands.onList(player);
    }
}
