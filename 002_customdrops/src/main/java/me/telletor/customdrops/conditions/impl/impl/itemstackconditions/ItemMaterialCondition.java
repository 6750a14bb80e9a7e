/*
 * Item condition that passes when an item's type is the stored material, which is kept in JSON as
 * the material's name under the condition id.
 */
package me.telletor.customdrops.conditions.impl.impl.itemstackconditions;

import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.files.domain.JsonFile;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemMaterialCondition extends ItemStackCondition<Material> {

    public ItemMaterialCondition(String id, Material value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        return key.getType().equals(getValue());
    }

    @Override
    public void save(JsonFile jsonFile) {
        jsonFile.set(getId() + ".type", "itemMaterial");
        jsonFile.set(getId() + ".value", getValue().toString());
    }

    @Override
    public void load(JsonFile jsonFile) {
        // Material.getMaterial returns null for a name it does not know, and a null value means
        // execute never matches.
        setValue(Material.getMaterial(jsonFile.getString(getId() + ".value")));
    }
}
