// Stand-in for org.bukkit.inventory.meta.BundleMeta (Bukkit API), only the members this project calls.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemStack;

public interface BundleMeta extends ItemMeta {
    List<ItemStack> getItems();

    void addItem(ItemStack item);
}
