/*
 * Declares something that can be dropped for a player and event at a location, with a fortune
 * bonus and flags for ignoring chances, auto-inventory and fishing drops.
 */
package me.telletor.customdrops.loot;

import java.util.List;

import me.telletor.xenithlibrary.action.domain.AbstractAction;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public interface Droppable {

    boolean drop(Player player,
                 Event event,
                 Location dropLocation,
                 int fortuneBonusAmount,
                 boolean ignoreChances,
                 boolean autoInventory,
                 List<AbstractAction<?, ?>> abstractActionList,
                 boolean fishingDrop);

    /**
     * Same parameters as the overload above, minus the action list.
     */
    boolean drop(Player player,
                 Event event,
                 Location dropLocation,
                 int fortuneBonusAmount,
                 boolean ignoreChances,
                 boolean autoInventory,
                 boolean fishingDrop);

}
