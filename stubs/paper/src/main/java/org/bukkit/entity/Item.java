// Stand-in for org.bukkit.entity.Item (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();

    void setItemStack(ItemStack stack);

    void setOwner(UUID owner);

    UUID getOwner();

}
