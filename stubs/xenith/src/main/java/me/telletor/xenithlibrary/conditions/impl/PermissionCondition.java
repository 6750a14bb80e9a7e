// Stand-in for the Xenith library's condition type XENITH:PERMISSION (the maker's own; written only from the
// contract): passes when the player has setting "permission".
package me.telletor.xenithlibrary.conditions.impl;

import java.util.Map;

import me.telletor.xenithlibrary.conditions.domain.AbstractCondition;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PermissionCondition extends AbstractCondition {

    public PermissionCondition(String id, Map<String, String> settings) {
        super(id, settings);
        if (setting("permission").isBlank()) throw new IllegalArgumentException("setting 'permission' is missing");
    }

    @Override
    public boolean test(Player player, Location location) {
        return player != null && player.hasPermission(setting("permission"));
    }
}
