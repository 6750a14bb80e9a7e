/*
 * Item condition that passes only when an item's whole lore list equals the stored list, and saves
 * or loads that list under its id in a JSON file.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import java.util.List;
import java.util.Objects;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.inventory.ItemStack;

public class ItemLoreMatchCondition extends ItemStackCondition<List<String>> {

    public ItemLoreMatchCondition(String id, List<String> value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        if (key.getItemMeta() == null) return false;
        // List equality needs the same lines in the same order, and Objects.equals lets a stored
        // null match an item that has no lore.
        return Objects.equals(key.getItemMeta().getLore(), getValue());
    }

    @Override
    public void save(JsonFile jsonFile) {
        jsonFile.set(getId() + ".type", "itemLoreMatch");
        jsonFile.set(getId() + ".value", getValue());
    }

    @Override
    public void load(JsonFile jsonFile) {
        setValue(jsonFile.getStringList(getId() + ".value"));
    }
}
