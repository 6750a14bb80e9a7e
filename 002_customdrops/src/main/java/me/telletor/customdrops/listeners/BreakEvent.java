/*
 * Applies custom block drops when a block is broken by passing the event to every block drop that
 * matches the broken block. It runs at highest priority and skips cancelled events, so a break
 * cancelled by an earlier listener drops nothing.
 */
package me.telletor.customdrops.listeners;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.handlers.BlockDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

@AllArgsConstructor
public class BreakEvent implements Listener {

    private final CustomDrops main;

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // The material check runs first, so blocks with no custom drop skip the match lookup.
        if (main.getBlockDropHandler().notCustomDropMaterial(event.getBlock().getType())) return;
        BlockDropHandler blockDropHandler = main.getBlockDropHandler();
        blockDropHandler.getMatches(event.getBlock()).forEach(blockDrop -> blockDrop.drop(event, false));
    }

}
