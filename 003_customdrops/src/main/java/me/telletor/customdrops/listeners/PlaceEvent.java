/*
 * Records a newly placed block's location as player-placed when a block drop matches it. A match
 * in the global region adds the location unless that drop allows placed drops. Every region the
 * player is allowed in that contains the block also adds the location.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.handlers.BlockDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

@RequiredArgsConstructor
public class PlaceEvent implements Listener {

    private final CustomDrops main;

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        BlockDropHandler handler = main.getBlockDropHandler();

        // Locations that are already tracked are left alone.
        if(handler.isPlacedBlock(event.getBlock().getLocation())) {
            return;
        }

        if(handler.getDrop(event.getBlock().getType()) == null) {
            return;
        }

        handler.getMatches(event.getBlock()).forEach(blockDrop -> {
            // This global-region path is the only place that checks isPlacedDrops.
            if(blockDrop.getRegions().contains("global") && !blockDrop.isPlacedDrops()) {
                handler.addPlacedBlocks(event.getBlockPlaced().getLocation());
            }

            main.getRegionHandler().getAllowedRegions(blockDrop.getRegions(), event.getPlayer())
                    .forEach(region -> {
                        if (!region.isInRegion(event.getBlockPlaced().getLocation())) {
                            // This return only skips the current region, and the loop goes on to
                            // the next one.
                            return;
                        }

                        handler.addPlacedBlocks(event.getBlockPlaced().getLocation());
                    });
        });
    }
}
