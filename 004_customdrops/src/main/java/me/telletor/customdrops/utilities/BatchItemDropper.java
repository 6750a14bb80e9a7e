/*
 * Spreads the dropping of a list of item stacks at one location over several server ticks. A
 * repeating scheduler task drops one batch per run, starting immediately and repeating every
 * `delay` ticks.
 */
package me.telletor.customdrops.utilities;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BatchItemDropper {

    private final Plugin plugin;

    public BatchItemDropper(Plugin plugin) {
        this.plugin = plugin;
    }

    public void dropItems(final List<ItemStack> items, final Location loc, final int batch, final int delay) {
        new BukkitRunnable() {
            int index = 0;

            @Override
            public void run() {
                // Each run handles indexes from `index` up to `index + batch`, clamped to the list
                // size. For example, 7 items with batch 3 drop 3, then 3, then 1.
                int end = Math.min(index + batch, items.size());
                for (int i = index; i < end; i++) {
                    ItemStack stack = items.get(i);

                    // Null stacks and materials that are not items are skipped, but they still use
                    // up a slot in the current batch.
                    if (stack == null || !stack.getType().isItem()) {
                        continue;
                    }

                    loc.getWorld().dropItemNaturally(loc, stack);
                }
                index = end;
                // The task stops once the whole list has been handed out. An empty list stops on
                // the first run.
                if (index >= items.size()) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, delay);
    }

}
