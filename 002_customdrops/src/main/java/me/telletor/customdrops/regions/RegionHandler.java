/*
 * Keeps loaded regions in a map keyed by name, and passes loading, saving, deletion and settings
 * changes to the regions file. A region can be stored under a temporary key of the player's name
 * plus `Selection`; `updateRegionName` later moves it to its real name. `getApplicableRegions`
 * resolves a drop's region names to the regions that contain a location and, when a player is
 * given, that the player may use.
 */
package me.telletor.customdrops.regions;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.files.impl.RegionsFile;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@AllArgsConstructor
public class RegionHandler {

    private final RegionsFile regionsFile;

    private final Map<String, Region> regionsMap = new HashMap<>();

    public void addRegion(Region region) {
        regionsMap.put(region.getName(), region);
    }

    /**
     * The key may differ from `region.getName()`, as with the temporary selection key.
     */
    public void addRegion(String regionName, Region region) {
        regionsMap.put(regionName, region);
    }

    public void deleteRegion(String name) {
        // References are cleared from drops before the region leaves memory and file, so no drop
        // keeps a name that no longer resolves.
        removeRegionFromDrops(name);
        regionsMap.remove(name);
        regionsFile.delete(name);
    }

    public Region getRegion(String id) {
        return regionsMap.get(id);
    }

    public void saveToFile(Region region) {
        regionsFile.save(region);
    }

    public void saveAllToFile() {
        regionsMap.values().forEach(Region::saveToFile);
    }

    public void loadRegions() {
        this.regionsFile.load(this);
    }

    public Collection<String> getRegionIdList() {
        // Lists each stored region's own name, not its map key, so an entry under a selection key
        // shows its current name.
        return regionsMap.values().stream().map(Region::getName).collect(Collectors.toList());
    }

    public Collection<Region> getRegionsCollection() {
        // Returns the map's live values view, so later changes to the map show through it.
        return regionsMap.values();
    }

    public void updateRegionName(String playerName, String regionName) {
        // Requires an entry under `<player>Selection`; without one, `region` is null and `setName`
        // throws.
        Region region = regionsMap.get(playerName + "Selection");
        region.setName(regionName);

        // The region is put under its new key before the temporary key is removed.
        regionsMap.put(regionName, region);
        regionsMap.remove(playerName + "Selection");
    }

    public List<Region> getApplicableRegions(List<String> regionsList, Player player, Location customDropEntityLocation) {
        // Unknown names resolve to null and are dropped before the location test.
        Stream<Region> regionsListStream = regionsList.stream()
                .map(this::getRegion)
                .filter(Objects::nonNull)
                .filter(region -> region.locationIsInRegion(customDropEntityLocation));

        if (player != null) {
            // An empty permission lets anyone use the region; with a null player the permission
            // filter is skipped entirely.
            regionsListStream = regionsListStream.filter(region ->
                    region.getPermission().isEmpty() || player.hasPermission(region.getPermission())
            );
        }
        return regionsListStream.collect(Collectors.toList());
    }

    public void removeRegionFromDrops(String name) {
        // Removes the name from the region list of each drop whose list contains it.
        CustomDrops.getInstance().getDropHandler().getDropsCollection().stream()
                .filter(drop -> drop.getRegionsList().contains(name))
                .forEach(drop -> drop.getRegionsList().remove(name));
    }

    public void setRegionSettings(Region region, boolean display, boolean permission) {
        this.regionsFile.updateRegionSettingsInFile(region, display, permission);
    }
}
