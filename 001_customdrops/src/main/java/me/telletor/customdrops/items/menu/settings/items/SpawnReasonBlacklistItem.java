/*
 * Builds a toggle icon for one spawn reason that shows whether the drop's SPAWN_REASON_BLACKLIST
 * setting already lists it.
 */
package me.telletor.customdrops.items.menu.settings.items;

import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class SpawnReasonBlacklistItem extends ItemBuilder {

    public SpawnReasonBlacklistItem(String spawnReason, Drop drop) {
        super(Material.LIME_DYE);

        // A missing entry reads as an empty list.
        List<String> spawnReasonBlacklist = drop.getSettingHolder().getList(SettingName.SPAWN_REASON_BLACKLIST);
        // Matching is an exact string comparison. A listed reason shows as red dye with a red name
        // and a hint that clicking re-enables drops; an unlisted one keeps lime dye and a green
        // name and offers to disable them.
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
