/*
 * Item condition that passes when an item's display name exactly equals the stored string, and
 * saves or loads that string under its id in a JSON file.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.inventory.ItemStack;

public class ItemNameCondition extends ItemStackCondition<String> {

    public ItemNameCondition(String id, String value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        if (key.getItemMeta() == null)
            return false;
        // Items without a custom display name fail before the comparison; the check is
        // case-sensitive and uses the raw name, so colour codes must match too.
        if (!key.getItemMeta().hasDisplayName())
            return false;
        return key.getItemMeta().getDisplayName().equals(getValue());
    }

    @Override
    public void save(JsonFile jsonFile) {
        jsonFile.set(getId() + ".type", "itemName");
        jsonFile.set(getId() + ".value", getValue());
    }

    @Override
    public void load(JsonFile jsonFile) {
        setValue(jsonFile.getString(getId() + ".value"));
    }
}
