/*
 * Records blocks that players place so that later handling can tell them from natural blocks. A
 * block that is already recorded, or whose material has no custom drop, is ignored. For each
 * matching block drop, the block is recorded when the drop covers the "global" region and its
 * placed-drops setting is off. It is also recorded for every applicable region of that drop that
 * contains the placed location.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.handlers.PlacedBlockHandler;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

@RequiredArgsConstructor
public class PlaceEvent implements Listener {

    private final CustomDrops main;

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        BlockDropHandler handler = main.getBlockDropHandler();
        if (PlacedBlockHandler.getInstance().isPlacedBlock(event.getBlock())) return;
        if (handler.notCustomDropMaterial(event.getBlock().getType())) return;
        handler.getMatches(event.getBlock()).forEach(blockDrop -> {
            if (blockDrop.getRegionList().contains("global") && !blockDrop.getSettingHolder().getBoolean(SettingName.PLACED_DROPS)) {
                PlacedBlockHandler.getInstance().addPlacedBlockData(event.getBlockPlaced());
            }
            main.getRegionHandler().getApplicableRegions(blockDrop.getRegionList(),
                            event.getPlayer(),
                            event.getBlockPlaced().getLocation())
                    .forEach(region -> {
                        if (!region.locationIsInRegion(event.getBlockPlaced().getLocation())) return;
                        // addPlacedBlockData can be called several times for one block when
                        // several drops or regions match.
                        PlacedBlockHandler.getInstance().addPlacedBlockData(event.getBlockPlaced());
                    });
        });
    }
}
