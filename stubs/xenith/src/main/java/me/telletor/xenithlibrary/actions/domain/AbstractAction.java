// Stand-in for the Xenith library's AbstractAction (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.actions.domain;

import java.util.Map;

import me.telletor.xenithlibrary.common.XenithElement;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** An action instance: id, type key (set by ActionRegistry) and settings; {@link #execute} does its work. */
public abstract class AbstractAction extends XenithElement {

    protected AbstractAction(String id, Map<String, String> settings) {
        super(id, settings);
    }

    /** Player may be null (e.g. a death without a killer); location is where the triggering thing happened. */
    public abstract void execute(Player player, Location location);
}
