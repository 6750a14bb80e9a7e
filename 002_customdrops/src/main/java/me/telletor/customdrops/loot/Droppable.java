package me.telletor.customdrops.loot;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Something that can be dropped at a location, for a player or with no player.
 */
public interface Droppable {

    /**
     * Override this to handle what happens when the block is broken etc
     * @param player player
     * @param dropLocation location to drop
     * @param fortuneBonusAmount the possible additional drops from fortune
     * @param ignoreChances whether or not to ignore chances of item
     * @return true if item has dropped
     */

    boolean drop(Player player, Location dropLocation, int fortuneBonusAmount, boolean ignoreChances);

}
