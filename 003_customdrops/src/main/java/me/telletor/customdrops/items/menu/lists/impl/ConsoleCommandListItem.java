/*
 * Renders a console-command action as a conduit entry whose lore shows the action's value and
 * chance plus edit and delete hints; all click handling comes from ActionListItem. The two
 * constructors build the same icon and differ only in whether the action belongs to a drop
 * directly or to a loot entry inside that drop.
 */
package me.telletor.customdrops.items.menu.lists.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.ActionListItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class ConsoleCommandListItem extends ActionListItem {

    public ConsoleCommandListItem(Drop drop, Action action) {
        // Value and chance are read once here, so the lore shows the action as it was when the
        // menu was built.
        super(new ItemBuilder(Material.CONDUIT)
                .setName("&cConsole Command Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), drop, action);
    }

    public ConsoleCommandListItem(Loot loot, Drop drop, Action action) {
        super(new ItemBuilder(Material.CONDUIT)
                .setName("&cConsole Command Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), loot, drop, action);
    }
}
