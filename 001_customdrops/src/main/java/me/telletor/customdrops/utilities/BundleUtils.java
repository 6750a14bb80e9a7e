/*
 * Builds bundle items titled Loot whose contents preview loot display items. One method uses every
 * loot the loot handler holds, and the other uses a drop's LOOT_LIST setting. Both fill a
 * BundleMeta and write it back with setItemMeta, because getItemMeta hands out a copy and edits to
 * that copy alone leave the stack unchanged.
 */
package me.telletor.customdrops.utilities;

import java.util.Collection;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;

public class BundleUtils {

    public static ItemStack getBundleWithLoot() {
        final Collection<Loot> lootSet = CustomDrops.getInstance().getLootHandler().getLootSet();
        final List<String> lore = List.of(
                Chat.colorize("&aLeft-Click for full view.")
        );

        final ItemStack itemStack = new ItemStack(Material.BUNDLE);
        final BundleMeta bundleMeta = ((BundleMeta) itemStack.getItemMeta());
        bundleMeta.setDisplayName(Chat.colorize("&cLoot"));
        bundleMeta.setLore(lore);
        lootSet.forEach(loot -> bundleMeta.addItem(loot.getDisplayItem()));

        itemStack.setItemMeta(bundleMeta);
        return itemStack;
    }

    /**
     * Its lore also offers shift-click quick add, which the parameterless version leaves out.
     */
    public static ItemStack getBundleWithLoot(Drop drop) {
        final List<Loot> lootList = drop.getSettingHolder().getSettingValue(SettingName.LOOT_LIST);
        final List<String> lore = List.of(
                Chat.colorize("&aLeft-Click for full view."),
                Chat.colorize("&aShift-Click to quick add.")
        );

        final ItemStack itemStack = new ItemStack(Material.BUNDLE);
        final BundleMeta bundleMeta = ((BundleMeta) itemStack.getItemMeta());
        bundleMeta.setDisplayName(Chat.colorize("&cLoot"));
        bundleMeta.setLore(lore);
        lootList.forEach(loot -> {
            // An AIR display item is replaced by the item DropNothingItem builds, so each loot
            // entry in the list still has a visible item in the bundle.
            if (loot.getDisplayItem().getType() == Material.AIR) {
                bundleMeta.addItem(new DropNothingItem().build());
                return;
            }
            bundleMeta.addItem(loot.getDisplayItem());
        });

        itemStack.setItemMeta(bundleMeta);
        return itemStack;
    }
}
