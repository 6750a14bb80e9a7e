/*
 * Torch item whose look follows the drop's vanilla-drop flag. When the vanilla drop is kept, it is
 * a soul torch with a green "true". When it is not, it is a redstone torch with a red "false".
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.SettingsButton;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Toggles whether the vanilla drop is kept alongside the custom drops.
 */
public class VanillaDropsButton extends GuiItem {

    public VanillaDropsButton(Drop drop) {
        super(new ItemBuilder(drop.isVanillaDrop() ? Material.SOUL_TORCH : Material.REDSTONE_TORCH)
                .setName((drop.isVanillaDrop() ? "&a" : "&c") + "&lVANILLA DROPS: " + drop.isVanillaDrop())
                .addLoreLines("&7This setting enables the drop",
                        "&7to drop the vanilla drop along",
                        "&7with the Custom Drops.",
                        "",
                        "&7Left-Click to change."
                ).build(), click -> {
            click.setCancelled(true);
            // The flag is flipped in the drop's setting holder. SettingsButton.open then rebuilds
            // the settings screen, so this button is drawn again with the new state.
            drop.getSettingHolder().toggle(SettingName.VANILLA_DROP);
            SettingsButton.open((Player) click.getWhoClicked(), drop);
        });
    }
}
