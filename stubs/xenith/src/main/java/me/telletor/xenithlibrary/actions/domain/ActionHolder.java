// Stand-in for the Xenith library's ActionHolder (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.actions.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The action ids a drop or a loot holds; ids that no instance resolves to are kept and skipped. */
public class ActionHolder {

    private final List<String> ids = new ArrayList<>();

    public ActionHolder() {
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

    public ActionHolder copy() {
        ActionHolder copy = new ActionHolder();
        copy.ids.addAll(ids);
        return copy;
    }

    /** Runs every held action that resolves in {@link ActionRegistry#allInstances()}, in holding order. */
    public void execute(Player player, Location location) {
        for (String id : List.copyOf(ids)) {
            AbstractAction action = ActionRegistry.allInstances().get(id);
            if (action != null) action.execute(player, location);
        }
    }
}
