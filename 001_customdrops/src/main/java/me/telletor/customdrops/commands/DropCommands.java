/*
 * Handles the create, edit and list subcommands for drops under the shared root aliases, with ACF
 * binding the player, arguments and permission checks from the annotations. Creating refuses an id
 * the drop handler already knows. If a drop type was given, creation goes straight to
 * DropType.createDrop; otherwise it opens a menu to choose one. Editing requires an existing id
 * before it opens the edit menu for that drop.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Optional;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.DropType;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.DropListMenu;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Lombok builds a constructor from the final field, so the plugin instance must be passed in when
 * registering; it is used only to reach the drop handler.
 */
@RequiredArgsConstructor
@CommandAlias("cd|drops|cdrops|customdrops")
public class DropCommands extends BaseCommand {

    private final CustomDrops main;

    @Subcommand("create")
    @CommandPermission("drops.create")
    @Syntax("[id] [dropType] [material]")
    public void onCreate(Player player,
                         String id,
                         @Optional DropType dropType,
                         @Optional Material material) {

        // An existing id stops here, so neither a typed create nor the menu path can start a
        // second drop under the same name.
        if (main.getDropHandler().getDrop(id) != null) {
            Chat.tell(player, "&cA drop with that name already exists!");
            return;
        }

        // ACF leaves an omitted optional argument null. The material is passed on even when null,
        // because BREAKING handles null by opening a block picker.
        if (dropType != null) {
            dropType.createDrop(player, id, material);
            return;
        }

        // Without a type, any material given is not used; for example, "/cd create gem" opens the
        // type menu for id "gem".
        new DropCreateMenu().show(player, id);
    }

    @Subcommand("edit")
    @CommandPermission("drops.edit")
    @CommandCompletion("@dropIdList")
    @Syntax("[id]")
    public void onEdit(Player player, String id) {
        if (main.getDropHandler().getDrop(id) == null) {
            Chat.tell(player, "&cInvalid drop id.");
            return;
        }

        // The drop is looked up a second time here rather than kept from the check above.
        DropEditMenu.show(player, main.getDropHandler().getDrop(id));
    }

    @Subcommand("list")
    @CommandPermission("drops.list")
    public void onList(Player player) {
        new DropListMenu().show(player);
    }
}
