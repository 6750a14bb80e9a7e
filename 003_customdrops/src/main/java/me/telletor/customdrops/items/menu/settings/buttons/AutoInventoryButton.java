/*
 * Builds the chest button that shows a drop's auto-inventory flag and flips that flag on click. A
 * click cancels the inventory event, marks the drop dirty and toggles the setting in the drop's
 * setting holder. It then reopens the settings menu that matches the drop's concrete type, which
 * builds a new button showing the new value.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.blockdrops.BlockDropSettings;
import me.telletor.customdrops.menus.fishingdrops.FishingDropSettings;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class AutoInventoryButton extends GuiItem {

    public AutoInventoryButton(Drop drop) {
        // The flag in the name is read once, when the button is built, so the label only changes
        // when a new button is made.
        super(new ItemBuilder(Material.CHEST)
                .setName("&a&lAuto Inventory: " + drop.getSettingHolder().getBoolean(SettingName.AUTO_INVENTORY))
                .addLoreLines("&7If true: drop items will be added",
                        "to player inv. (dropped if full)."
                ).build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.AUTO_INVENTORY);

            // The settings menu is reopened to show the new value.
            if (drop instanceof BlockDrop) {
                BlockDropSettings.show((Player) click.getWhoClicked(), (BlockDrop) drop);
            } else if (drop instanceof MobDrop) {
                MobDropSettings.show((Player) click.getWhoClicked(), (MobDrop) drop);
            } else if (drop instanceof FishingDrop) {
                // A drop of none of these three types still has its flag toggled, but no menu is
                // shown.
                FishingDropSettings.show((Player) click.getWhoClicked(), (FishingDrop) drop);
            }
        });
    }
}
