/*
 * Builds the sugar button that shows a block drop's mine speed in seconds and, on click, starts a
 * chat prompt for a new value. It depends on the BlockHardness plugin being installed. Without the
 * plugin, the lore says so and a click only cancels the event.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.prompt.impl.impl.BlockBreakSpeedPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class MineSpeedButton extends GuiItem {

    public MineSpeedButton(BlockDrop drop) {
        super(new ItemBuilder(Material.SUGAR)
                .setName("&a&lMINE SPEED: " + drop.getSettingHolder().getDouble(SettingName.MINE_SPEED))
                .addLoreLines("This setting allows you to",
                        "change how fast a block",
                        "can be mined (in seconds).",
                        "",
                        CustomDrops.getInstance().isBlockHardnessInstalled() ?
                                "&7Left-Click to change." : "&cInstall BlockHardness plugin to use!")
                .build(), click -> {
            click.setCancelled(true);

            // The install check runs again at click time, separately from the lore text chosen
            // when the button was built.
            if (!CustomDrops.getInstance().isBlockHardnessInstalled()) {
                return;
            }

            // The drop is marked dirty as soon as the prompt starts, before any value is entered.
            drop.setDirty(true);

            new BlockBreakSpeedPrompt((Player) click.getWhoClicked(), drop).prompt();
                });
    }
}
