package me.telletor.customdrops.listeners;

import me.telletor.blockhardness.events.BlockHardnessBlockInteractEvent;
import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BlockHardnessInteractListener implements Listener {

  private final CustomDrops main;

  public BlockHardnessInteractListener(CustomDrops main) {
    this.main = main;
  }

  @EventHandler
  public void onInteract(BlockHardnessBlockInteractEvent event) {
    // Only blocks whose material and location pass the handler's droppable check continue.
    if (!this.main.getBlockDropHandler()
        .isCustomDropDroppable(event.getBlock().getType(), event.getBlock().getLocation())) {
      return;
    }
    // When several drops match, only the one with the highest break time drives mining; no match
    // does nothing.
    this.main.getBlockDropHandler()
        .getMatchesOrderedWithHighestBreakTimeFirst(event.getBlock().getType())
        .ifPresent(blockDrop -> blockDrop.mine(event.getPlayer(), event.getBlock()));
  }
}
