/*
 * Runs block drops when a block breaks, handing the event to each matching block drop. It runs
 * after lower-priority listeners and only if the break was not cancelled.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.BlockDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

@RequiredArgsConstructor
public class BlockBreakListener implements Listener {

    private final BlockDropHandler blockDropHandler;

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(final BlockBreakEvent event) {
        // The break is skipped only when neither the broken block nor the block directly above it
        // is a custom-drop material. The location is cloned so that adding one to Y leaves the
        // block's own location unchanged.
        if (blockDropHandler.notCustomDropMaterial(event.getBlock().getType())
                && blockDropHandler.notCustomDropMaterial(event.getBlock().getLocation().clone().add(0, 1, 0).getBlock().getType())) {
            return;
        }
        blockDropHandler.getMatches(event.getBlock())
                .forEach(blockDrop -> blockDrop.drop(event, false));
    }

}
