/*
 * Keeps the loaded regions in memory, keyed by lowercased name, and passes saving, loading,
 * settings updates and file deletion to a RegionsFile. Regions can be looked up by name or by
 * location. getApplicableRegions narrows a drop's list of region names to the regions that contain
 * a location and, when a player is given, that the player may use. Deleting a region also removes
 * its name from every drop that lists it.
 */
package me.telletor.customdrops.regions;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.files.impl.RegionsFile;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@AllArgsConstructor
public class RegionHandler {

    private final RegionsFile regionsFile;

    /**
     * A HashMap has no fixed iteration order, so any loop over its values visits regions in an
     * unspecified order.
     */
    private final Map<String, Region> regionsMap = new HashMap<>();

    public void addRegion(Region region) {

        regionsMap.put(region.getName().toLowerCase(), region);
    }
    /**
     * The caller chooses the key here, for example the key of a pending selection.
     */
    public void addRegion(String regionName, Region region) {

        regionsMap.put(regionName.toLowerCase(), region);
    }

    public void deleteRegion(String name) {

        // Drops are cleared first so that no drop still names a region that is gone. The name is
        // lowercased, as the map keys and stored region names are.
        removeRegionFromDrops(name.toLowerCase());

        regionsMap.remove(name.toLowerCase());
        regionsFile.delete(name.toLowerCase());
    }

    public Region getRegionById(String id) {

        return regionsMap.get(id.toLowerCase());
    }

    /**
     * If regions overlap, the map's iteration order decides which one is returned. The result is
     * empty when no region contains the location.
     */
    public Optional<Region> getRegionByLocation(Location location) {

        return regionsMap.values()
                .stream()
                .filter(region -> region.locationIsInRegion(location))
                .findFirst();
    }

    public void saveToFile(Region region) {

        regionsFile.save(region);
    }

    public void saveAllToFile() {

        regionsMap.values().forEach(Region::saveToFile);
    }

    public void loadRegions() {

        regionsFile.load(this);
    }

    /**
     * This returns each region's name field, not its map key, so a region stored under a selection
     * key is listed by its own name.
     */
    public Collection<String> getRegionIdList() {

        return regionsMap.values().stream().map(Region::getName).collect(Collectors.toList());
    }

    public Collection<Region> getRegionsCollection() {

        // This returns the map's live values view, so later additions and removals show through
        // it.
        return regionsMap.values();
    }

    /**
     * Example: player "Steve" and name "Mine" move the region from key "steveselection" to key
     * "mine" and rename it to "mine".
     */
    public void updateRegionName(String playerName, String regionName) {

        // A pending selection is stored under the player's name followed by "selection"
        var region = regionsMap.get(playerName.toLowerCase() + "selection");
        region.setName(regionName.toLowerCase());
        regionsMap.put(regionName.toLowerCase(), region);
        regionsMap.remove(playerName.toLowerCase() + "selection");
    }

    /**
     * Unknown names resolve to null and are dropped. A permission of "empty" means no check is
     * needed, and a null player skips the permission filter altogether.
     */
    public List<Region> getApplicableRegions(List<String> regionsList, Player player, Location customDropEntityLocation) {

        var regionsListStream = regionsList.stream().map(this::getRegionById)
                .filter(Objects::nonNull)
                .filter(region -> region.locationIsInRegion(customDropEntityLocation));

        if (player != null) {

            regionsListStream = regionsListStream.filter(region ->
                    region.getPermission().equalsIgnoreCase("empty") || player.hasPermission(region.getPermission()));
        }

        return regionsListStream.collect(Collectors.toList());
    }

    /**
     * The name must match the drop's list entry exactly; deleteRegion passes it lowercased.
     */
    public void removeRegionFromDrops(String name) {

        CustomDrops.getInstance().getDropHandler()
                .getDropsCollection()
                .stream()
                .filter(drop -> drop.getRegionList().contains(name))
                .forEach(drop -> {
                    drop.getRegionList().remove(name);
                    // The list is changed in place, so the drop is marked changed by hand.
                    drop.setDirty(true);
                });
    }

    /**
     * The three flags are handed unchanged to the file layer, which decides how each one is
     * applied.
     */
    public void setRegionSettings(Region region, boolean display, boolean permission, boolean ignoreBlacklist) {

        regionsFile.updateRegionSettingsInFile(region, display, permission, ignoreBlacklist);
    }
}
