/*
 * Builds a toggle icon for one world name that shows whether the drop's WORLD_BLACKLIST setting
 * already lists it.
 */
package me.telletor.customdrops.items.menu.settings.items;

import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class WorldBlacklistListItem extends ItemBuilder {

    public WorldBlacklistListItem(String worldName, Drop drop) {
        super(Material.LIME_DYE);

        // A missing entry reads as an empty list.
        List<String> worldBlacklistSetting = drop.getSettingHolder().getList(SettingName.WORLD_BLACKLIST);
        // Matching is by exact name string. A listed world gets red dye and a red name with an
        // enable hint; any other keeps lime dye and a green name with a disable hint.
        if (worldBlacklistSetting.contains(worldName)) {
            setName("&c" + worldName);
            setMaterial(Material.RED_DYE);
            addLoreLines(
                    "",
                    "&cClick to enable drop in this world!"
            );
        } else {
            setName("&a" + worldName);
            addLoreLines(
                    "",
                    "&aClick to disable drop in this world!"
            );
        }
    }
}
