/*
 * Builds the menu icon for one loot entry. It starts from the loot's display item, or from a
 * DropNothingItem when that item is AIR, and lists chance, permission and damage threshold in the
 * lore. The second constructor also turns loot already attached to a drop into a red pane with a
 * remove hint.
 */
package me.telletor.customdrops.items.menu.settings.items;

import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;

public class LootListItem extends ItemBuilder {

    public LootListItem(Loot loot) {
        super(loot.getDisplayItem().getType() == Material.AIR ? new DropNothingItem().build() : loot.getDisplayItem());

        // The damage line shows the DAMAGE_NEEDED_TO_DROP value only while the restriction is on;
        // otherwise it reads Disabled in red.
        addLoreLines(
                "Chance: " + loot.getChance(),
                "Permission: " + loot.getPermission(),
                "Damage Drop Restriction: " + (loot.hasDamageDropRestriction() ? loot.getSettingHolder().getDouble(SettingName.DAMAGE_NEEDED_TO_DROP) : "&cDisabled"),
                "",
                "&aLeft-Click to edit.",
                "&cRight-Click to delete."
        );
    }

    public LootListItem(Loot loot, boolean hasLoot) {
        super(loot.getDisplayItem().getType() == Material.AIR ? new DropNothingItem().build() : loot.getDisplayItem());

        if (hasLoot) {
            if (loot.getDisplayItem().getType() == Material.AIR) {
                setName("&cDrop Nothing");
            } else {
                // The AIR check above must come first because an AIR stack has no item meta. For
                // other items the custom display name is used if one is set, else the material
                // name.
                setName("&c" + (loot.getDisplayItem().getItemMeta().hasDisplayName() ? loot.getDisplayItem().getItemMeta().getDisplayName() : loot.getDisplayItem().getType().name()));
            }
            setMaterial(Material.RED_STAINED_GLASS_PANE);

        }

        addLoreLines(
                "Chance: " + loot.getChance(),
                "Permission: " + loot.getPermission(),
                "Damage Drop Restriction: " + (loot.hasDamageDropRestriction() ? loot.getSettingHolder().getDouble(SettingName.DAMAGE_NEEDED_TO_DROP) : "&cDisabled"),
                "",
                hasLoot ? "&cClick to remove from drop." : "&aClick to add to drop."
        );
    }

}
