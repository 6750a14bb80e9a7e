/*
 * Turns block clicks with the region wand into corner picks for the clicking player's region
 * selection: left-click sets the first corner and right-click the second. A selection is created
 * for the player on first use and reused afterwards.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.RegionSelectionHandler;
import me.telletor.customdrops.regions.RegionSelection;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

@RequiredArgsConstructor
public class RegionWandListener implements Listener {

    @EventHandler
    public void onClick(final PlayerInteractEvent event) {
        // Clicks on air and empty-handed clicks are ignored, as are items that ItemMetaUtils does
        // not recognise as a wand.
        if (event.getClickedBlock() == null) {
            return;
        }
        if (event.getItem() == null) {
            return;
        }
        if (!ItemMetaUtils.isWandItem(event.getItem())) {
            return;
        }
        // Cancelling keeps the wand click from breaking or using the block. It happens for any
        // action that reaches this point, even one that sets no corner.
        event.setCancelled(true);
        RegionSelectionHandler regionSelectionHandler = RegionSelectionHandler.getInstance();
        regionSelectionHandler.getRegionSelection(event.getPlayer()).ifPresentOrElse(regionSelection -> {
            switch (event.getAction()) {
                case LEFT_CLICK_BLOCK -> regionSelection.setFirstCorner(event.getPlayer(), event.getClickedBlock().getLocation());
                case RIGHT_CLICK_BLOCK -> regionSelection.setSecondCorner(event.getPlayer(), event.getClickedBlock().getLocation());
            }
        }, () -> {
            RegionSelection regionSelection = regionSelectionHandler.addAndGetRegionSelection(event.getPlayer());
            switch (event.getAction()) {
                case LEFT_CLICK_BLOCK -> regionSelection.setFirstCorner(event.getPlayer(), event.getClickedBlock().getLocation());
                case RIGHT_CLICK_BLOCK -> regionSelection.setSecondCorner(event.getPlayer(), event.getClickedBlock().getLocation());
            }
        });

    }

}
