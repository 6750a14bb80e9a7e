/*
 * Routes a drop to the settings menu that fits its concrete type. The button's click cancels the
 * event and then calls the static open, which is public, so a settings menu can also be opened for
 * a drop without this button.
 */
package me.telletor.customdrops.items.menu.navigation;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.blockdrops.BlockDropSettings;
import me.telletor.customdrops.menus.fishingdrops.FishingDropSettings;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SettingsButton extends GuiItem {

    public SettingsButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.COMPARATOR)
                .setName("&a&lSettings")
                .addLoreLines(
                        "Click to edit the regions",
                        "that this drop works in.")
                .build(), click -> {
            click.setCancelled(true);
            open(player, drop);
        });
    }

    /**
     * Checks BlockDrop first, then FishingDrop, and casts every other drop to MobDrop, so a drop
     * of any other type fails with a ClassCastException at the last line.
     */
    public static void open(Player player, Drop drop) {
        if (drop instanceof BlockDrop) {
            BlockDropSettings.show(player, ((BlockDrop) drop));
            return;
        }

        if (drop instanceof FishingDrop) {
            FishingDropSettings.show(player, ((FishingDrop) drop));
            return;
        }

        MobDropSettings.show(player, ((MobDrop) drop));
    }
}
