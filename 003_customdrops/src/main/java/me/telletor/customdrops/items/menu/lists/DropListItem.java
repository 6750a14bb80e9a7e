package me.telletor.customdrops.items.menu.lists;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class DropListItem extends ItemBuilder {

    public DropListItem(Drop drop) {
        // Block drops show their block's material; anything else is assumed to be a MobDrop and
        // shows its spawn egg.
        super(drop instanceof BlockDrop blockDrop
                ? blockDrop.getBlock().getType()
                : Material.getMaterial(((MobDrop) drop).getMob().toString().toUpperCase() + "_SPAWN_EGG")
        );

        this.setName("&c" + drop.getId());
        this.addLoreLine("Left-Click to edit.");
        this.addLoreLine("Shift-Right-click to delete.");
    }
}
