/*
 * Opens the creation menu that matches a drop kind, so a player can set up a new drop under the
 * given id. Breaking drops need a block material first, so the block picker menu opens when none
 * is given.
 */
package me.telletor.customdrops.drops;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.menus.blockdrops.BlockPickerMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.mobdrops.CreateMobDrop;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public enum DropType {

    BREAKING, KILLING, FISHING;

    public void createDrop(Player player, String id, Material material) {
        switch (this) {
            case BREAKING -> {
                // A given material skips the block picker and opens the loot editor directly on a
                // block drop built from it.
                if (material != null)
                    new LootCreateMenu().show(player, new BlockDrop(new ItemStack(material), id));
                else {
                    new BlockPickerMenu().show(player, 0, id);
                }
            }
            case KILLING -> new CreateMobDrop().show(player, id);
            case FISHING -> {
                FishingDrop fishingDrop=new FishingDrop(id);
                // Drop.setDirty schedules a save only when the drop handler already holds this
                // exact object.
                fishingDrop.setDirty(true);
                new LootCreateMenu().show(player,fishingDrop);
            }
            // Reached only if a new constant is added without a case here.
            default -> throw new IllegalStateException("Unexpected value: " + this);
        }
    }
}
