// Stand-in for org.bukkit.entity.ItemDisplay (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemDisplay extends Display {

    void setItemStack(ItemStack item);
}
