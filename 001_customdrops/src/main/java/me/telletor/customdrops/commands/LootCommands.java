/*
 * Exposes loot create, edit and list as two-word subcommands under the same root aliases as the
 * drop commands, so "/cd loot edit someId" reaches onEdit. Create and list open their menus
 * directly. Edit first asks the loot handler for the id, which returns an Optional, and opens the
 * settings menu only when a loot entry is present.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.LootHandler;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.loot.LootListMenu;
import me.telletor.customdrops.menus.loot.LootSettingsMenu;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

@RequiredArgsConstructor
@CommandAlias("cd|drops|cdrops|customdrops")
public class LootCommands extends BaseCommand {

    /**
     * Supplied through the Lombok-generated constructor; every loot lookup in this class goes
     * through it.
     */
    private final LootHandler lootHandler;

    @Subcommand("loot create")
    @CommandPermission("loot.create")
    public void onCreate(Player player) {
        new LootCreateMenu().show(player);
    }

    @Subcommand("loot edit")
    @CommandPermission("loot.edit")
    @CommandCompletion("@lootIdList")
    @Syntax("[id]")
    public void onEdit(Player player, String id) {
        // An empty Optional means no loot has that id, so the player gets an error and no menu
        // opens.
        if (lootHandler.getLootById(id).isEmpty()) {
            Chat.tell(player, "&cInvalid loot id.");
            return;
        }

        // The loot is fetched again here, and its settings menu is shown with a null third
        // argument.
        lootHandler.getLootById(id).ifPresentOrElse(
                loot -> LootSettingsMenu.show(player, loot, null),
                () -> Chat.tell(player, "&cInvalid loot id.")
        );
    }

    @Subcommand("loot list")
    @CommandPermission("loot.list")
    public void onList(Player player) {
        LootListMenu.show(player);
    }
}
