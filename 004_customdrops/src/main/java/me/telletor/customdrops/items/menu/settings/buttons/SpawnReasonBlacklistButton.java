/*
 * Spawner item for a mob drop's SPAWN_REASON_BLACKLIST setting. Its lore shows the current
 * entries, and a click opens BlacklistMenu over that setting.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.Arrays;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.settings.items.SpawnReasonBlacklistItem;
import me.telletor.customdrops.menus.settings.BlacklistMenu;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Opens the list of spawn reasons; mobs spawned for a blacklisted reason give no custom drops.
 */
public class SpawnReasonBlacklistButton extends GuiItem {

    public SpawnReasonBlacklistButton(MobDrop drop) {
        super(new ItemBuilder(Material.SPAWNER)
                .setName("&a&lSPAWN REASON BLACKLIST:")
                .addLoreLines(
                        "&f" + Chat.listToString(drop.getSettingHolder().getList(SettingName.SPAWN_REASON_BLACKLIST)),
                        "",
                        "Mobs spawned for a blacklisted",
                        "reason drop no custom drops.",
                        "",
                        "Left-Click to change.")
                .build(), click -> {
            click.setCancelled(true);
            // Every Bukkit spawn reason is offered by its enum name, such as NATURAL or SPAWNER.
            // Each entry's icon is built by SpawnReasonBlacklistItem for this drop.
            BlacklistMenu.show((Player) click.getWhoClicked(), drop, SettingName.SPAWN_REASON_BLACKLIST,
                    Arrays.stream(CreatureSpawnEvent.SpawnReason.values()).map(Enum::name).toList(),
                    reason -> new SpawnReasonBlacklistItem(reason, drop).build());
        });
    }
}
