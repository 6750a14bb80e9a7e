/*
 * Manages cuboid-style regions through subcommands that hand out a selection wand, turn a player's
 * selection into a named region, and delete, edit, list, teleport to or outline existing regions.
 * All lookups go through the shared RegionHandler. A player's pending selection is stored there as
 * a region named after the player with the suffix "Selection". Creating a region therefore needs
 * an earlier wand selection. It renames that selection to the lower-cased id, sets the display
 * material, clears the selection, and then saves the region to file.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Optional;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.RegionSelectionHandler;
import me.telletor.customdrops.items.WandItem;
import me.telletor.customdrops.menus.regions.RegionListGUI;
import me.telletor.customdrops.menus.regions.RegionSettings;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.Config;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
@CommandAlias("cd|drops|cdrops|customdrops")
public class RegionCommands extends BaseCommand {

    /**
     * Supplied through the Lombok-generated constructor and shared by every subcommand for region
     * lookup, rename and delete.
     */
    private final RegionHandler regionHandler;

    @Subcommand("region wand")
    @CommandPermission("drops.region.wand")
    public void onRegionWand(Player player) {
        WandItem wandItem = new WandItem();
        // firstEmpty returns -1 when no slot is free; the wand is then dropped at the player's
        // location instead of being lost by addItem.
        if (player.getInventory().firstEmpty() == -1) {
            Chat.tell(player, "&cYour inventory was full, so the region wand was dropped at your feet!");
            player.getWorld().dropItem(player.getLocation(), wandItem.getWand());
            return;
        }

        player.getInventory().addItem(wandItem.getWand());
        Chat.tell(player, "&aRegion wand has been added to your inventory.");
    }

    @Subcommand("region create")
    @CommandPermission("drops.region.create")
    @Syntax("[id] (optional - material name)")
    public void onRegionCreate(Player player, String id, @Optional Material material) {
        // Ids are stored lower-cased; for example, "Spawn" becomes "spawn" for the rename and for
        // every later lookup in this method.
        String lowerCaseId = id.toLowerCase();

        if (regionHandler.getRegionById(id) != null) {
            Chat.tell(player, "&cA region with that name already exists!");
            return;
        }

        // A player named Steve needs a region "SteveSelection" to exist, which comes from using
        // the wand; without it there is nothing to turn into a region.
        if (regionHandler.getRegionById(player.getName() + "Selection") == null){
            Chat.tell(player, "&cYou need to create a region selection first! Use /cd region wand to get a selection wand.");
            return;
        }

        RegionSelectionHandler regionSelectionHandler = RegionSelectionHandler.getInstance();

        // An unset or misspelled config value makes getMaterial return null. Without a material
        // given, that refuses the create before the selection is renamed, so it can be tried again.
        Material configRegionMaterial = Material.getMaterial(Config.getString("Region-Defaults.display-material"));
        if (material == null && configRegionMaterial == null) {
            Chat.tell(player, "&cInvalid material defined in config. Please check config and try again.");
            return;
        }

        // The rename happens only after all refusals above, so a failed create leaves the player's
        // selection in place.
        regionHandler.updateRegionName(player.getName(), lowerCaseId);
        // The region is fetched under its new lower-cased id, since the old selection name no
        // longer applies.
        Region region = regionHandler.getRegionById(lowerCaseId);

        // An explicit material overrides the config default; for example, "/cd region create Spawn
        // STONE" gives region "spawn" a STONE display.
        if (material != null) {
            region.setDisplay(material);
            region.clearOutline();
            Chat.tell(player, "&cRegion created with id &7(" + lowerCaseId + ") &cand material &7(" + material + ")");
            // The player's selection is dropped before saving, so a new wand selection is needed
            // for the next region.
            regionSelectionHandler.removeRegionSelection(player);
            region.saveToFile();
        } else {
            region.setDisplay(configRegionMaterial);
            region.clearOutline();
            Chat.tell(player, "&cRegion created with id &7(" + lowerCaseId + ") &cand default display material &7(" + configRegionMaterial + ")");
            regionSelectionHandler.removeRegionSelection(player);
            region.saveToFile();
        }
    }

    @Subcommand("region delete")
    @CommandPermission("drops.region.delete")
    @CommandCompletion("@regionIdList")
    @Syntax("[id]")
    public void onRegionDelete(Player player, String id) {
        Region region = regionHandler.getRegionById(id);

        if (region == null) {
            Chat.tell(player, "&cInvalid region name.");
            return;
        }

        // Deletion uses the region's own stored name rather than the typed id, so a case
        // difference in the typed id does not reach the handler.
        regionHandler.deleteRegion(region.getName());
        Chat.tell(player, "&cRegion &7(" + id + ") &chas been deleted.");
    }

    @Subcommand("region edit")
    @CommandPermission("drops.region.edit")
    @CommandCompletion("@regionIdList")
    @Syntax("[id]")
    public void onRegionEdit(Player player, String id) {
        // An unknown id stops here with an error instead of opening settings for a null region.
        if (regionHandler.getRegionById(id) == null) {
            Chat.tell(player, "&cInvalid region name.");
            return;
        }

        RegionSettings.show(player, regionHandler.getRegionById(id));
    }

    @Subcommand("region list")
    @CommandPermission("drops.region.list")
    public void onRegionList(Player player) {
        // Opens the region list menu with a null second argument.
        new RegionListGUI().show(player, null);
    }

    @Subcommand("region teleport")
    @CommandPermission("drops.region.teleport")
    @CommandCompletion("@regionIdList")
    @Syntax("[id]")
    public void onRegionTeleport(Player player, String id) {
        Region region = regionHandler.getRegionById(id);

        if (region == null) {
            Chat.tell(player, "&cInvalid region name.");
            return;
        }

        // Teleporting is delegated to the region's utility object, which places the player at the
        // region's centre.
        region.getRegionUtils().teleportPlayerToCenter(player);
    }

    @Subcommand("region outline")
    @CommandPermission("drops.region.outline")
    @CommandCompletion("@regionIdList")
    @Syntax("[id]")
    public void onRegionOutline(Player player, String id) {
        Region region = regionHandler.getRegionById(id);

        if (region == null) {
            Chat.tell(player, "&cInvalid region name.");
            return;
        }

        // Each call flips the outline shown to this player, so running it twice returns the
        // outline to its earlier state.
        region.getRegionUtils().toggleRegionOutline(player);
    }
}
