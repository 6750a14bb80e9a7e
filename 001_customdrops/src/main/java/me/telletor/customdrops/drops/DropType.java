/*
 * Lists three ways a drop can be earned (breaking, killing, fishing) and sends each to its own
 * creation flow, chosen by a switch on the constant.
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
            case BREAKING:
                // With a material, the block picker is skipped: the material becomes a one-item
                // ItemStack wrapped in a new BlockDrop and passed straight to the loot menu.
                if (material != null) {
                    new LootCreateMenu().show(player, new BlockDrop(new ItemStack(material), id));
                } else {
                    // Without a material, the player first picks the block in a menu, which
                    // receives the id.
                    BlockPickerMenu.show(player, id);
                }
                break;
            case KILLING:
                // The material argument is not used for mob drops; only the id reaches the menu.
                new CreateMobDrop().show(player, id);
                break;
            case FISHING:
                FishingDrop fishingDrop = new FishingDrop(id);
                // The new fishing drop is flagged dirty before the loot menu sees it.
                fishingDrop.setDirty(true);
                new LootCreateMenu().show(player, fishingDrop);
                break;
            default:
                // Reached only by a constant with no case above, which then fails loudly instead
                // of doing nothing.
                throw new IllegalStateException("Unexpected value: " + this);
        }
    }
}
