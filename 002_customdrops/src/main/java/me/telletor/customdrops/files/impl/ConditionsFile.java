/*
 * Keeps item conditions in a JSON file keyed by condition id, each entry holding a type name and a
 * value, and rebuilds a condition object from the stored type name.
 */
package me.telletor.customdrops.files.impl;

import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemDurabilityCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreContainsCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMaterialCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemNameCondition;
import me.telletor.customdrops.files.domain.JsonFile;

public class ConditionsFile extends JsonFile {

    public ConditionsFile() {
        super("conditions");
    }

    /**
     * Writes two child keys under the id, and saving again with the same id overwrites both, so
     * ids must be unique across conditions.
     */
    public void save(Condition<?,?> condition) {
        set(condition.getId() + ".type", condition.getName());
        set(condition.getId() + ".value", condition.getValue());
    }

    public void delete(String conditionId) {
        set(conditionId, null);
    }

    /**
     * Picks the class from the stored type name and gives it an empty value (null, or 0 for
     * durability) because the stored value is not read here; an unknown type leaves the result
     * null.
     */
    public Condition<?, ?> getCondition(String key) {
        ItemStackCondition condition = null;

        String type = getString(key + ".type");

        // If getString gives null here, the switch on a String throws NullPointerException.
        switch (type) {
            case "itemMatch" -> {
                condition = new ItemMatchCondition(key, null);
            }
            case "itemLoreContains" -> {
                condition = new ItemLoreContainsCondition(key, null);
            }
            case "itemLoreMatch" -> {
                condition = new ItemLoreMatchCondition(key, null);
            }
            case "itemName" -> {
                condition = new ItemNameCondition(key, null);
            }
            case "itemDurability" -> {
                condition = new ItemDurabilityCondition(key, 0);
            }
            case "itemMaterial" -> {
                condition = new ItemMaterialCondition(key, null);
            }
        }
        return condition;
    }
}
