/*
 * Provides player-only region subcommands under the cd, drops, cdrops and customdrops aliases,
 * each behind its own permission node. The create command needs an existing region stored under
 * the player's name plus "Selection". It renames that region to the chosen id through
 * RegionHandler.updateRegionName, then sets its display material from the argument or from the
 * config default. The edit and list commands open menus over the regions the handler holds.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Optional;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.items.Wand;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.menus.regions.RegionSettings;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.Config;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@AllArgsConstructor
@CommandAlias("cd|drops|cdrops|customdrops")
public class RegionCommands extends BaseCommand {

    /**
     * Plugin instance, set by the Lombok all-args constructor; the region handler is fetched from
     * it on every call.
     */
    private final CustomDrops main;

    @Subcommand("region wand")
    @CommandPermission("drops.region.wand")
    public void onRegionWand(Player player) {
        Wand wand = new Wand();
        // firstEmpty returns -1 when no slot is free, so the wand goes to the ground at the
        // player's location instead of the inventory.
        if (player.getInventory().firstEmpty() == -1) {
            Chat.tell(player, "&cYour inventory was full, so the region wand was dropped at your feet!");
            player.getWorld().dropItem(player.getLocation(), wand);
            return;
        }
        player.getInventory().addItem(wand.getWand());
        Chat.tell(player, "&aRegion wand has been added to your inventory.");
    }

    @Subcommand("region create")
    @CommandPermission("drops.region.create")
    @Syntax("[id] (optional - material name)")
    public void onRegionCreate(Player player, String id, @Optional String materialName) {
        // Region ids must be unique, so this check comes before the rename and stops the selection
        // from taking the name of an existing region.
        if (main.getRegionHandler().getRegion(id) != null) {
            Chat.tell(player, "&cA region with that name already exists!");
            return;
        }

        // The selection is the region keyed by player name plus "Selection"; without it there is
        // nothing to rename.
        if (main.getRegionHandler().getRegion(player.getName() + "Selection") == null) {
            Chat.tell(player, "&cYou need to create a region selection first! Use /cd region wand to get a selection wand.");
            return;
        }

        RegionHandler regionHandler = main.getRegionHandler();
        // The rename happens before any material check, so if a material is rejected below, the
        // region still exists under the new id with its earlier display.
        regionHandler.updateRegionName(player.getName(), id);
        Region region = regionHandler.getRegion(id);

        if (materialName != null) {
            // getMaterial matches exact enum constant names, so the argument is upper-cased first:
            // "diamond_ore" becomes DIAMOND_ORE.
            Material material = Material.getMaterial(materialName.toUpperCase());
            if (material == null) {
                Chat.tell(player, "&cInvalid material name!");
                return;
            }

            region.setDisplay(material);
            Chat.tell(player, "&cRegion created with id &7(" + id + ") &cand material &7(" + material + ")");
            return;
        }

        // The config value is not upper-cased, so it must already be spelled as the exact constant
        // name.
        Material configRegionMaterial = Material.getMaterial(Config.getString("Regions.default-display-material"));
        if (configRegionMaterial == null) {
            Chat.tell(player, "&cInvalid material defined in config. Please check config and try again.");
            return;
        }

        region.setDisplay(configRegionMaterial);
        Chat.tell(player, "&cRegion created with id &7(" + id + ") &cand default display material &7(" + configRegionMaterial + ")");
    }

    @Subcommand("region edit")
    @CommandPermission("drops.region.edit")
    @CommandCompletion("@regionIdList")
    @Syntax("[id]")
    public void onRegionEdit(Player player, String id) {
        if (main.getRegionHandler().getRegion(id) == null) {
            Chat.tell(player, "&cInvalid region name.");
            return;
        }

        // The id was checked just above, so the settings menu receives a non-null region.
        RegionSettings.show(player, main.getRegionHandler().getRegion(id));
    }

    @Subcommand("region list")
    @CommandPermission("drops.region.list")
    public void onRegionList(Player player) {
        new RegionListGUI().show(player, null);
    }
}
