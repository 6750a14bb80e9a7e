/*
 * A single instance, created when the class loads, maps each player's UUID to a selection.
 * getRegionSelection never creates one. addAndGetRegionSelection creates an empty selection on
 * first use and returns that same selection afterwards.
 */
package me.telletor.customdrops.handlers;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.customdrops.regions.RegionSelection;

import org.bukkit.entity.Player;

/**
 * The wand selection of each player, until it becomes a region or is cleared.
 */
public class RegionSelectionHandler {

    private static final RegionSelectionHandler INSTANCE = new RegionSelectionHandler();

    private final Map<UUID, RegionSelection> selections = new ConcurrentHashMap<>();

    public static RegionSelectionHandler getInstance() {
        return INSTANCE;
    }

    public Optional<RegionSelection> getRegionSelection(Player player) {
        return Optional.ofNullable(selections.get(player.getUniqueId()));
    }

    public RegionSelection addAndGetRegionSelection(Player player) {
        // computeIfAbsent on the concurrent map makes the get-or-create one atomic step, so two
        // calls cannot leave two selections for one player.
        return selections.computeIfAbsent(player.getUniqueId(), uuid -> new RegionSelection());
    }

    public void removeRegionSelection(Player player) {
        selections.remove(player.getUniqueId());
    }
}
