// Stand-in for the Xenith library's ConditionHolder (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.conditions.domain;

import me.telletor.xenithlibrary.common.IdHolder;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The condition ids a drop or a loot holds. */
public class ConditionHolder extends IdHolder {

    public ConditionHolder copy() {
        ConditionHolder copy = new ConditionHolder();
        copy.ids.addAll(ids);
        return copy;
    }

    /** True when every held condition that resolves in {@link ConditionRegistry#allInstances()} passes. */
    public boolean passes(Player player, Location location) {
        for (String id : ids) {
            AbstractCondition condition = ConditionRegistry.allInstances().get(id);
            if (condition != null && !condition.test(player, location)) return false;
        }
        return true;
    }
}
