/*
 * On each block break that is not cancelled and whose material has a block drop, fires every
 * matching drop against the event. It then stops tracking the broken location as a player-placed
 * block.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.handlers.BlockDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

@RequiredArgsConstructor
public class BreakEvent implements Listener {

    private final CustomDrops main;

    @EventHandler
    public void onBreak(BlockBreakEvent event) {

        if(event.isCancelled()) {
            return;
        }

        // This lookup by material ends the handler early for blocks that have no drop configured.
        if(CustomDrops.getInstance().getBlockDropHandler().getDrop(event.getBlock().getType()) == null) {
            return;
        }

        BlockDropHandler blockDropHandler = main.getBlockDropHandler();

        blockDropHandler.getMatches(event.getBlock())
                .forEach(blockDrop -> blockDrop.drop(event));

        // Clearing the location means a later block placed at the same spot starts out untracked.
        blockDropHandler.removePlacedBlocks(event.getBlock().getLocation());
    }
}
