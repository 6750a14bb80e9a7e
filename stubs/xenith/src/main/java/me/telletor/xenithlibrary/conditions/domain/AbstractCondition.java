// Stand-in for the Xenith library's AbstractCondition (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.conditions.domain;

import java.util.Map;

import me.telletor.xenithlibrary.common.XenithElement;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** A condition instance: id, type key (set by ConditionRegistry) and settings. */
public abstract class AbstractCondition extends XenithElement {

    protected AbstractCondition(String id, Map<String, String> settings) {
        super(id, settings);
    }

    /** Player may be null; a condition that needs one then fails. */
    public abstract boolean test(Player player, Location location);
}
