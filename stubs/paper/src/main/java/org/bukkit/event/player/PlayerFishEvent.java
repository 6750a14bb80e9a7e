// Stand-in for org.bukkit.event.player.PlayerFishEvent (Bukkit API), only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private boolean cancel = false;
    private int exp;
    private final State state;
    private final FishHook hookEntity;
    private final EquipmentSlot hand;

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, EquipmentSlot hand, State state) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.hand = hand;
        this.state = state;
    }

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) { this(player, entity, hookEntity, null, state); }

    public Entity getCaught() { return entity; }

    public FishHook getHook() { return hookEntity; }

    public int getExpToDrop() { return exp; }

    /**
     * Stores negative amounts too in this stub, while Bukkit rejects an amount below zero with an
     * IllegalArgumentException.
     */
    public void setExpToDrop(int amount) { this.exp = amount; }

    public EquipmentSlot getHand() { return hand; }

    public State getState() { return state; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    public enum State { FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE, LURED }
}
