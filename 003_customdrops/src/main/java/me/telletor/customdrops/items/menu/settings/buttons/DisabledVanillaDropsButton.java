/*
 * Builds the button shown for a block or mob drop whose vanilla-drop setting is false; a click of
 * any kind sets it to true. Each constructor cancels the click, marks the drop dirty, writes the
 * setting and closes the clicked inventory. It then opens the settings menu for that drop type.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.blockdrops.BlockDropSettings;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DisabledVanillaDropsButton extends GuiItem {

    /**
     * Block drop version. The value is written as a fixed true rather than toggled, so repeated
     * clicks leave it true.
     */
    public DisabledVanillaDropsButton(BlockDrop drop) {
        super(new ItemBuilder(Material.REDSTONE_TORCH)
                .setName("&c&lVANILLA DROPS: false")
                .addLoreLines("&7This setting enables the drop",
                        "&7to drop the vanilla drop along",
                        "&7with the Custom Drops.",
                        "",
                        "&c&lExample",
                        "Grass block will drop dirt and",
                        "the CustomDrops you assigned to it.",
                        "",
                        "&7Left-Click to change."
                ).build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().set(SettingName.VANILLA_DROP, true);
            // The current view is closed first, and then the block drop settings menu is opened
            // for the same clicking player.
            click.getWhoClicked().closeInventory();
            BlockDropSettings.show((Player) click.getWhoClicked(), drop);
        });
    }

    /**
     * Mob drop version. The steps are identical, except that it returns to the mob drop settings
     * menu.
     */
    public DisabledVanillaDropsButton(MobDrop drop) {
        super(new ItemBuilder(Material.REDSTONE_TORCH)
                .setName("&c&lVANILLA DROPS: false")
                .addLoreLines("&7This setting enables the drop",
                        "&7to drop the vanilla drop along",
                        "&7with the Custom Drops.",
                        "",
                        "&c&lExample",
                        "Grass block will drop dirt and",
                        "the CustomDrops you assigned to it.",
                        "",
                        "&7Left-Click to change."
                ).build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().set(SettingName.VANILLA_DROP, true);
            click.getWhoClicked().closeInventory();
            MobDropSettings.show((Player) click.getWhoClicked(), drop);
        });
    }
}
