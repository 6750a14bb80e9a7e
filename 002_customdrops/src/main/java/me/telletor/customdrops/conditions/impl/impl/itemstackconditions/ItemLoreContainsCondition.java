/*
 * Item condition that passes when any lore line contains the stored text as a substring, and saves
 * or loads that text under its id in a JSON file.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.inventory.ItemStack;

public class ItemLoreContainsCondition extends ItemStackCondition<String> {

    public ItemLoreContainsCondition(String id, String value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        if (key.getItemMeta() == null) return false;
        if (key.getItemMeta().getLore() == null) return false;
        // The first line that contains the text returns true; with a stored "Fire", the lore
        // ["Rare", "Fire II"] matches on its second line.
        for (String string : key.getItemMeta().getLore()) if (string.contains(getValue())) return true;
        return false;
    }

    @Override
    public void save(JsonFile jsonFile) {
        jsonFile.set(getId() + ".type", "itemLoreContains");
        jsonFile.set(getId() + ".value", getValue());
    }

    @Override
    public void load(JsonFile jsonFile) {
        setValue(jsonFile.getString(getId() + ".value"));
    }
}
