/*
 * Builds the button shown for a block or mob drop whose vanilla-drop setting is true; any click
 * sets it to false. Each constructor cancels the event, marks the drop dirty, writes false into
 * the setting holder and closes the open inventory. It then opens the settings menu for that drop
 * type. It pairs with the disabled-state button, which writes true.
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

public class EnabledVanillaDropsButton extends GuiItem {

    /**
     * Block drop version. False is written as a fixed value, not toggled, so the result never
     * depends on what the holder held before the click.
     */
    public EnabledVanillaDropsButton(BlockDrop drop) {
        super(new ItemBuilder(Material.SOUL_TORCH)
                .setName("&a&lVANILLA DROPS: true")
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
                    drop.getSettingHolder().set(SettingName.VANILLA_DROP, false);
                    // The clicking entity from the event both closes its inventory and receives
                    // the new menu, so the same viewer sees the change.
                    click.getWhoClicked().closeInventory();
                    BlockDropSettings.show((Player) click.getWhoClicked(), drop);
                });
    }

    /**
     * Mob drop version, with the same steps ending in the mob drop settings menu.
     */
    public EnabledVanillaDropsButton(MobDrop drop) {
        super(new ItemBuilder(Material.SOUL_TORCH)
                .setName("&a&lVANILLA DROPS: true")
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
            drop.getSettingHolder().set(SettingName.VANILLA_DROP, false);
            click.getWhoClicked().closeInventory();
            MobDropSettings.show((Player) click.getWhoClicked(), drop);
        });
    }
}
