/*
 * Builds the skull button that shows a mob drop's natural-death-drops flag and flips it on any
 * click. A click cancels the event, marks the drop dirty and toggles the setting. It then reopens
 * the mob drop settings menu, so a new button shows the new value.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class NaturalDeathDropsButton extends GuiItem {

    public NaturalDeathDropsButton(MobDrop drop) {
        // The flag in the name is read once, at build time, which is why the menu is reopened
        // after each toggle.
        super(new ItemBuilder(Material.SKELETON_SKULL)
                .setName("&a&lNatural Death Drops: " + drop.getSettingHolder().getBoolean(SettingName.NATURAL_DEATH_DROPS))
                .addLoreLines("&aIf True: Mobs will drop custom drops",
                        "&aeven if they die naturally.",
                        "&cIf False: Mobs will only drop custom drops",
                        "&cwhen killed by a player.",
                        "",
                        "&7Left-Click to toggle."
                        ).build(), click -> {
            click.setCancelled(true);
            drop.setDirty(true);
            drop.getSettingHolder().toggle(SettingName.NATURAL_DEATH_DROPS);
            MobDropSettings.show((Player) click.getWhoClicked(), drop);
        });
    }
}
