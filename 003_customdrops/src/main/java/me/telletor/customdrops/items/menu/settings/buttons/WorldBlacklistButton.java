/*
 * Builds the button that lists a drop's blacklisted worlds and, on any click, starts a chat prompt
 * for a world name. Chat.listToString turns the list into a single lore line when the button is
 * built. A click marks the drop dirty, starts the prompt and tells the player in chat what to
 * enter. The menu is not reopened here.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.impl.WorldBlackListPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class WorldBlacklistButton extends GuiItem {

    public WorldBlacklistButton(Drop drop) {
        // The world list shown is read once at build time, so it stays the same until a new button
        // is made.
        super(new ItemBuilder(Material.FIREWORK_STAR)
                .setName("&a&lWORLD BLACKLIST:")
                .addLoreLines(
                        "&f" + Chat.listToString(drop.getSettingHolder().getList(SettingName.WORLD_BLACKLIST)),
                        "",
                        "This setting allows you to add",
                        "worlds to disable the drop in.",
                        "",
                        "Left-Click to change.",
                        "&cType world name again to remove.")
                .build(), click -> {
            click.setCancelled(true);

            drop.setDirty(true);

            Player player = (Player) click.getWhoClicked();

            new WorldBlackListPrompt(player, drop).prompt();

            Chat.tell(player, "&aPlease enter the name of the world you would like to blacklist!");
        });
    }
}
