/*
 * Menu icon for a drop, named with its id and carrying edit and delete hints.
 */
package me.telletor.customdrops.items.menu.lists;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class DropListItem extends ItemBuilder {

    public DropListItem(Drop drop) {
        // Any non-block drop is cast to a mob drop and shown as its spawn egg, e.g. ZOMBIE gives
        // ZOMBIE_SPAWN_EGG; getMaterial yields null when no such egg exists.
        super(
                drop instanceof BlockDrop blockDrop ? blockDrop.getBlock().getType() : Material.getMaterial(((MobDrop) drop).getMob().toString().toUpperCase() + "_SPAWN_EGG")
        );

        setName("&c" + drop.getId());
        addLoreLine("Left-Click to edit.");
        addLoreLine("Right-click to delete.");
    }
}
