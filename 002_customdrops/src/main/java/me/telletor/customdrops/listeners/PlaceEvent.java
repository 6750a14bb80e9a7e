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

    /**
     * Records player-placed blocks so drops can treat them apart from natural ones.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        BlockDropHandler handler = main.getBlockDropHandler();
        // An already tracked location needs no further work.
        if (handler.isPlacedBlock(event.getBlock().getLocation())) return;
        if (!handler.isCustomDropMaterial(event.getBlock().getType())) return;
        handler.getMatches(event.getBlock()).forEach(blockDrop -> {
            // A global drop that does not allow placed drops tracks every placement.
            if (blockDrop.getRegionsList().contains("global") && !blockDrop.isPlacedDrops()) {
                handler.addPlacedBlock(event.getBlockPlaced().getLocation());
            }
            main.getRegionHandler().getApplicableRegions(blockDrop.getRegionsList(),
                            event.getPlayer(),
                            event.getBlockPlaced().getLocation())
                    .forEach(region -> {
                        // Only locations inside a region that applies are tracked.
                        if (!region.locationIsInRegion(event.getBlockPlaced().getLocation())) return;
                        handler.addPlacedBlock(event.getBlockPlaced().getLocation());
                    });
        });
    }
}
