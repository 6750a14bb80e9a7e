/*
 * Reports each placed block to every block drop whose material matches, through addPlacedBlock. It
 * returns early for materials that no block drop uses.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.BlockDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

@RequiredArgsConstructor
public class BlockPlaceListener implements Listener {

    private final BlockDropHandler blockDropHandler;

    @EventHandler
    public void onPlace(final BlockPlaceEvent event) {
        if (blockDropHandler.notCustomDropMaterial(event.getBlock().getType())) {
            return;
        }
        // Matching here is by material only, unlike the break listener, which matches on the block
        // itself.
        blockDropHandler.getMatches(event.getBlock().getType())
                .forEach(blockDrop -> blockDrop.addPlacedBlock(event.getBlockPlaced()));
    }

}
