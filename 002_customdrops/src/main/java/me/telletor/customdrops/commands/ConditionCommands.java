/*
 * Registers two player-only subcommands under the cd, drops, cdrops and customdrops aliases: one
 * starts creating a condition with a chosen id by opening a category menu, the other opens a menu
 * that lists conditions. Both use the plugin instance passed in at construction, which gives
 * access to the condition handler.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.menus.conditions.ConditionsCategoriesMenu;
import me.telletor.customdrops.menus.conditions.ConditionsListMenu;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

@CommandAlias("cd|drops|cdrops|customdrops")
public class ConditionCommands extends BaseCommand {

    private final CustomDrops main;

    @Subcommand("condition create")
    @CommandPermission("drops.condition.create")
    @Syntax("[id]")
    public void onConditionCreate(Player player, String id) {
        // A non-null lookup means the id is already taken, so creation stops before any menu
        // opens.
        if (main.getConditionHandler().getCondition(id) != null) {
            Chat.tell(player, "&cA condition with that name already exists!");
            return;
        }
        new ConditionsCategoriesMenu().show(player, id);
    }

    @Subcommand("condition list")
    @CommandPermission("drops.condition.list")
    public void onConditionList(Player player) {
        new ConditionsListMenu().show(player);
    }

    public ConditionCommands(CustomDrops main) {
        this.main = main;
    }
}
