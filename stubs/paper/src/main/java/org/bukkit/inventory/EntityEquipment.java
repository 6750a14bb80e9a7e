// Stand-in for org.bukkit.inventory.EntityEquipment (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setItem(EquipmentSlot slot, ItemStack item);

    ItemStack getItem(EquipmentSlot slot);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
