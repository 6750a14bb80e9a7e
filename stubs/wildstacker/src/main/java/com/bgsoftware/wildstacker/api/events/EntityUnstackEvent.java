// Stand-in for WildStacker's EntityUnstackEvent (com.bgsoftware.wildstacker.api.events), only what CustomDrops
// calls plus the amount and source a listener needs.
package com.bgsoftware.wildstacker.api.events;

import com.bgsoftware.wildstacker.api.objects.StackedEntity;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Fired when {@link #getAmount()} entities leave a stack by being killed. */
public class EntityUnstackEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final StackedEntity entity;
    private final int amount;
    private boolean cancelled;

    public EntityUnstackEvent(StackedEntity entity, int amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public StackedEntity getEntity() {
        return entity;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
