// Stand-in for the Xenith library's ConditionHolder (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.conditions.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The condition ids a drop or a loot holds; ids that no instance resolves to are kept and skipped. */
public class ConditionHolder {

    private final List<String> ids = new ArrayList<>();

    public ConditionHolder() {
    }

    public void add(String id) {
        if (!ids.contains(id)) ids.add(id);
    }

    public void remove(String id) {
        ids.remove(id);
    }

    public boolean contains(String id) {
        return ids.contains(id);
    }

    public List<String> getIds() {
        return Collections.unmodifiableList(ids);
    }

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
