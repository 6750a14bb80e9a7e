/*
 * Condition whose value is an ItemStack, reported under the name itemMatch. loadFromFile reads the
 * serialized item stored at "<id>.value" in the JSON file and replaces the held value with the
 * deserialized stack.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.utilities.Serialization;

import org.bukkit.inventory.ItemStack;

public class ItemMatchCondition extends ItemStackCondition<ItemStack> {

    public ItemMatchCondition(String id, ItemStack value) {
        super(id, value);
    }

    @Override
    public void loadFromFile(JsonFile jsonFile) {
        setValue(Serialization.deserialize(jsonFile.getString(getId() + ".value")));
    }

    @Override
    public String getName() {
        return "itemMatch";
    }
}
