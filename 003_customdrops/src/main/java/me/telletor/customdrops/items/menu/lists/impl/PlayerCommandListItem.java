/*
 * Renders a player-command action as an oak-sign entry with the action's value, chance and click
 * hints in its lore, leaving click handling to ActionListItem. The drop form and the
 * loot-plus-drop form build the same icon and pass their owners on unchanged.
 */
package me.telletor.customdrops.items.menu.lists.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.ActionListItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class PlayerCommandListItem extends ActionListItem {

    public PlayerCommandListItem(Drop drop, Action action) {
        // The hint lines match ActionListItem's handler: a left click opens the editor and a right
        // click removes the action.
        super(new ItemBuilder(Material.OAK_SIGN)
                .setName("&cPlayer Command Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), drop, action);
    }

    public PlayerCommandListItem(Loot loot, Drop drop, Action action) {
        super(new ItemBuilder(Material.OAK_SIGN)
                .setName("&cPlayer Command Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), loot, drop, action);
    }
}
