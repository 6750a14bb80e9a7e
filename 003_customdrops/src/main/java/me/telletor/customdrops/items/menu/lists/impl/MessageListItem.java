/*
 * Renders a message action as an oak-sign entry whose lore lists the action's value and chance,
 * then the edit and delete hints; clicks are handled by ActionListItem. One constructor is for an
 * action owned by a drop, the other for an action owned by a loot entry of that drop.
 */
package me.telletor.customdrops.items.menu.lists.impl;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.ActionListItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class MessageListItem extends ActionListItem {

    public MessageListItem(Drop drop, Action action) {
        // The empty lore line separates the action's details from the click hints below them.
        super(new ItemBuilder(Material.OAK_SIGN)
                .setName("&cMessage Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), drop, action);
    }

    public MessageListItem(Loot loot, Drop drop, Action action) {
        super(new ItemBuilder(Material.OAK_SIGN)
                .setName("&cMessage Action")
                .addLoreLines(
                        "&7Value: " + action.getValue(),
                        "&7Chance: " + action.getChance(),
                        "",
                        "&aLeft-Click to edit.",
                        "&cRight-Click to delete."
                ).build(), loot, drop, action);
    }
}
