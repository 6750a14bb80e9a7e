package me.telletor.customdrops.items.menu.settings.items;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.settings.impl.StringListSetting;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

/**
 * Toggle entry for one spawn reason. A red name and red dye mean the reason is blacklisted; green
 * and lime mean drops are allowed.
 */
public class SpawnReasonBlacklistItem extends ItemBuilder {

    public SpawnReasonBlacklistItem(String spawnReason, Drop drop) {
        super(Material.LIME_DYE);

        // The cast assumes SPAWN_REASON_BLACKLIST is always stored as a StringListSetting; a
        // missing entry fails on the contains call.
        StringListSetting spawnReasonBlacklist = (StringListSetting) drop.getSettingHolder().getSettingsMap().get(SettingName.SPAWN_REASON_BLACKLIST);
        if (spawnReasonBlacklist.contains(spawnReason)) {
            setName("&c" + spawnReason);
            setMaterial(Material.RED_DYE);
            addLoreLines(
                    "",
                    "&cClick to enable drops for",
                    "&cmobs with this spawn reason!"
            );
        } else {
            setName("&a" + spawnReason);
            addLoreLines(
                    "",
                    "&aClick to disable drops for",
                    "&amobs with this spawn reason!"
            );
        }
    }
}
