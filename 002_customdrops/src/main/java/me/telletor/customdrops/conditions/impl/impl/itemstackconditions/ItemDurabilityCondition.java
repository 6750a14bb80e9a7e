/*
 * Item condition that passes when an item's damage equals a stored integer, and writes or reads
 * that integer under its id in a JSON file.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class ItemDurabilityCondition extends ItemStackCondition<Integer> {

    public ItemDurabilityCondition(String id, int value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        if (!key.hasItemMeta()) return false;
        // Only Damageable meta is compared, and the stored Integer is unboxed for the comparison;
        // a stored 0 matches an item with no wear.
        if (key.getItemMeta() instanceof Damageable damageable) return damageable.getDamage() == getValue();
        return false;
    }

    @Override
    public void save(JsonFile jsonFile) {
        jsonFile.set(getId() + ".type", "itemDurability");
        jsonFile.set(getId() + ".value", getValue());
    }

    @Override
    public void load(JsonFile jsonFile) {
        setValue(jsonFile.getInt(getId() + ".value"));
    }
}
