/*
 * Builds the paper button that shows a drop's drop-amount number. On any click it cancels the
 * event and starts a chat prompt for a new amount. The number in the label is read once, at build
 * time, so it reflects the value only as of when the menu was made.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.impl.DropAmountPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DropAmountButton extends GuiItem {

    /**
     * The player passed in, not the clicking entity from the event, receives the prompt.
     */
    public DropAmountButton(Player player, Drop drop) {
        super(new ItemBuilder(Material.PAPER)
                .setName("Drop Amount: " + drop.getSettingHolder().getInt(SettingName.DROP_AMOUNT))
                .addLoreLines("&aLeft-Click to set drop amount.",
                        "",
                        "&fWhat Is This?",
                        "When you set the drop mode to",
                        "Bag Drop Mode, you also get the",
                        "Option of controling how many",
                        "drops a player recieves."
                ).build(), click -> {
            click.setCancelled(true);
            // The drop is marked dirty when the prompt sets the entered amount.
            new DropAmountPrompt(player, drop).prompt();
        });
    }
}
