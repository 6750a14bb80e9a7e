// Stand-in for org.bukkit.inventory.EquipmentSlot (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD, BODY;

    public boolean isHand() { return this == HAND || this == OFF_HAND; }

    public boolean isArmor() { return !isHand() && this != BODY; }
}
