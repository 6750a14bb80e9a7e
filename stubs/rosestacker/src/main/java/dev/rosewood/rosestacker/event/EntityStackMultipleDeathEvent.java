// Stand-in for RoseStacker's EntityStackMultipleDeathEvent (dev.rosewood.rosestacker.event), only what
// CustomDrops calls. The real event keeps the drops per entity; here they are one mutable list.
package dev.rosewood.rosestacker.event;

import dev.rosewood.rosestacker.stack.StackedEntity;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** Fired when a whole stack dies at once; the items left in {@link #getEntityDrops()} are dropped after it. */
public class EntityStackMultipleDeathEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final StackedEntity stack;
    private final List<ItemStack> entityDrops;
    private final int entityKillCount;

    public EntityStackMultipleDeathEvent(StackedEntity stack, List<ItemStack> entityDrops, int entityKillCount) {
        this.stack = stack;
        this.entityDrops = entityDrops;
        this.entityKillCount = entityKillCount;
    }

    public StackedEntity getStack() {
        return stack;
    }

    /** The number of entities killed at once: the stack size, or fewer with a multikill. */
    public int getEntityKillCount() {
        return entityKillCount;
    }

    /** Mutable: clearing it removes the stack's vanilla drops. */
    public List<ItemStack> getEntityDrops() {
        return entityDrops;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
