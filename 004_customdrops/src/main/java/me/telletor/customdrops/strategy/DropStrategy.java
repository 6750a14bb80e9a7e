/*
 * Defines a drop rule as a check on a drop context plus a generator of the item stacks to drop.
 */
package me.telletor.customdrops.strategy;

import java.util.List;

import me.telletor.customdrops.context.DropContext;

import org.bukkit.inventory.ItemStack;

public interface DropStrategy {
    boolean shouldExecute(DropContext context);
    List<ItemStack> generate(DropContext context);
}
