// Stand-in for org.bukkit.inventory.InventoryHolder (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
