/*
 * Condition that reads the world time of the given player's world when it is built and keeps its
 * own copy, which getValue returns; it also keeps the player, and execute returns false for any
 * key.
 */
package me.telletor.customdrops.conditions.impl;

import me.telletor.customdrops.conditions.domain.Condition;

import org.bukkit.entity.Player;

public class TimeCondition extends Condition<Long, Long> {

    private final Long value;
    private final Player player;

    protected TimeCondition(Player player, String id) {
        super(id, player.getWorld().getTime());
        this.value = player.getWorld().getTime();
        this.player = player;
    }

    @Override
    public boolean execute(Long key) {
        return false;
    }

    @Override
    public Long getValue() {
        return value;
    }

    public Player getPlayer() {
        return player;
    }
}
