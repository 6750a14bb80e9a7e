/*
 * Experience-bottle item that shows a drop's XP and starts a chat prompt for the clicking player.
 * The name reads "Vanilla" for -1 and the number otherwise; for example, 25 gives "EXP: 25". The
 * label is built once, so it shows the value the drop had when the menu was drawn.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.impl.DropXpPrompt;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Opens a chat prompt for the XP the drop gives; -1 keeps the vanilla XP.
 */
public class ExpButton extends GuiItem {

    public ExpButton(Drop drop) {
        super(new ItemBuilder(Material.EXPERIENCE_BOTTLE)
                .setName("&a&lEXP: " + (drop.getXp() == -1 ? "Vanilla" : drop.getXp()))
                .addLoreLines("This setting changes the XP",
                        "dropped by this drop.",
                        "&7(-1 keeps the vanilla XP)",
                        "",
                        "Left-Click to change.")
                .build(), click -> {
            click.setCancelled(true);
            new DropXpPrompt((Player) click.getWhoClicked(), drop).prompt();
        });
    }
}
