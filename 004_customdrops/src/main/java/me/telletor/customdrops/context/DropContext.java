/*
 * Built once per trigger through the Lombok builder. Every field is fixed at build time except the
 * two hand items and the fortune level, which have setters and can be filled or changed after
 * building.
 */
package me.telletor.customdrops.context;

import java.util.Optional;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import me.telletor.customdrops.drops.domain.Drop;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Everything one drop trigger needs: the drop, the event, where to drop, and the player if there
 * is one.
 */
@Getter
@Builder
public class DropContext {

    private final Drop triggeringDrop;
    private final Event triggeringEvent;
    private final Location dropLocation;
    @Nullable
    private final Player player;
    private final String worldName;
    private final int lootingLevel;
    private final boolean ignoreChances;
    private final boolean autoInventory;
    private final boolean ignoreRegionChecks;
    @Setter @Nullable private ItemStack mainHandItem;
    @Setter @Nullable private ItemStack offHandItem;
    @Setter private int fortuneLevel;

    /**
     * Returns an Optional because the player field is null when no player takes part; hasPlayer
     * checks the same field without wrapping it.
     */
    public Optional<Player> getPlayer() {
        return Optional.ofNullable(player);
    }

    public boolean hasPlayer() {
        return player != null;
    }
}
