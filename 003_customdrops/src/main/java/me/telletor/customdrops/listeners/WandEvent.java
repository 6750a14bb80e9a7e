/*
 * Turns clicks with the region wand into a two-corner selection kept for each player. A click
 * counts only when it hits a block with a MUSIC_DISC_CHIRP item that carries the wand's custom
 * model data, and such clicks are cancelled. A left click sets the first corner and a right click
 * sets the second. Once both corners are set, the selection is registered as a region named after
 * the player plus "Selection", using the configured default permission.
 */
package me.telletor.customdrops.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionSelection;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class WandEvent implements Listener {

    private final CustomDrops main;
    /**
     * One selection per player, so corners set by different players never mix.
     */
    private final Map<UUID, RegionSelection> regionSelections;

    public WandEvent(CustomDrops main) {
        this.regionSelections = new HashMap<>();
        this.main = main;
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        if (event.getClickedBlock() == null) {
            return;
        }

        if (event.getItem() == null) {
            return;
        }

        // Checks hasCustomModelData first because Bukkit only allows getCustomModelData to be read
        // when the item has custom model data.
        if (event.getItem().getItemMeta() == null
                || !event.getItem().getItemMeta().hasCustomModelData()) {
            return;
        }

        if (event.getItem().getType() != Material.MUSIC_DISC_CHIRP) {
            return;
        }

        if (event.getItem().getItemMeta().getCustomModelData() != ItemMetaUtils.WAND_CUSTOM_MODEL_DATA) {
            return;
        }

        event.setCancelled(true);
        // Creates the player's selection on first use; later clicks reuse it, so a corner set
        // earlier stays set.
        RegionSelection regionSelection = regionSelections.computeIfAbsent(event.getPlayer().getUniqueId(), id -> new RegionSelection());

        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            event.setCancelled(true);

            regionSelection.setFirstCorner(event.getClickedBlock().getLocation());
            Chat.tell(event.getPlayer(), "&cPos1 set. " + regionSelection.firstCornerToString());
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            event.setCancelled(true);

            regionSelection.setSecondCorner(event.getClickedBlock().getLocation());
            Chat.tell(event.getPlayer(), "&cPos2 set. " + regionSelection.secondCornerToString());
        }

        // Returns until both corners exist; after that, each further corner click registers the
        // region again with the updated corners.
        if(regionSelection.getFirstCorner() == null || regionSelection.getSecondCorner() == null) {
            return;
        }

        // The region name and its id are built from the player's current name, so the same player
        // always produces the same name.
        main.getRegionHandler().addRegion(
                event.getPlayer().getName()
                 + "Selection", new Region(event.getPlayer().getName()
                        + "Selection", Config.getString("Regions.default-permission"), null, regionSelection));
    }
}
