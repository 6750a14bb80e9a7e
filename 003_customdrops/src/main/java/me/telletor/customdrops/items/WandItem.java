/*
 * Builds the region selector wand as a new item on every call: a glowing music disc named Region
 * Selector, with the wand's custom model data and every item flag set so its tooltip details stay
 * hidden.
 */
package me.telletor.customdrops.items;

import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class WandItem extends ItemStack {

    public ItemStack getWand() {
        return new ItemBuilder(Material.MUSIC_DISC_CHIRP)
                .setName("&c&lRegion Selector")
                .setCustomModelData(ItemMetaUtils.WAND_CUSTOM_MODEL_DATA)
                .glowing()
                .addItemFlags(ItemFlag.values())
                .build();
    }

}
