/*
 * Handles the block-hardness plugin's custom break event by asking the drop handler for every drop
 * matching the broken block's material and firing each one.
 */
package me.telletor.customdrops.listeners;

import me.telletor.blockhardness.events.CustomHardnessBlockBreakEvent;
import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BlockHardnessBlockBreakListener implements Listener {

  private final CustomDrops main;

  @EventHandler
  public void onCustomBlockBreak(CustomHardnessBlockBreakEvent event) {
    // Materials without custom drops stop here, so no match lookup runs for them.
    if (this.main.getBlockDropHandler().notCustomDropMaterial(event.getBlock().getType())) {
      return;
    }
    this.main.getBlockDropHandler()
        .getMatches(event.getBlock().getType())
        .forEach(blockDrop -> blockDrop.drop(event, false));
  }

  public BlockHardnessBlockBreakListener(CustomDrops main) {
    this.main = main;
  }
}
