// Stand-in for the Xenith library's ActionHolder (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.actions.domain;

import java.util.List;

import me.telletor.xenithlibrary.common.IdHolder;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The action ids a drop or a loot holds. */
public class ActionHolder extends IdHolder {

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
