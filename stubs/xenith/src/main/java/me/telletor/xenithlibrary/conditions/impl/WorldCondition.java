// Stand-in for the Xenith library's condition type XENITH:WORLD (the maker's own; written only from the
// contract): passes when the location (else the player) is in the world named by setting "world".
package me.telletor.xenithlibrary.conditions.impl;

import java.util.Map;

import me.telletor.xenithlibrary.conditions.domain.AbstractCondition;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldCondition extends AbstractCondition {

    public WorldCondition(String id, Map<String, String> settings) {
        super(id, settings);
        if (setting("world").isBlank()) throw new IllegalArgumentException("setting 'world' is missing");
    }

    @Override
    public boolean test(Player player, Location location) {
        Location where = location != null && location.getWorld() != null ? location
                : player != null ? player.getLocation() : null;
        return where != null && where.getWorld() != null && where.getWorld().getName().equalsIgnoreCase(setting("world"));
    }
}
