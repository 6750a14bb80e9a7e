// Stand-in for org.bukkit.inventory.MerchantInventory (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

public interface MerchantInventory extends Inventory {
    int getSelectedRecipeIndex();
}
