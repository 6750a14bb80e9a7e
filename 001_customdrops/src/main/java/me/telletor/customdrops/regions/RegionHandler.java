/*
 * Keeps the in-memory registry of regions keyed by lowercase name and ties it to the regions file
 * for saving, loading and deletion. It also answers location queries for drops: which of a drop's
 * listed regions contain a location and are allowed to a player, and whether any block drop with a
 * mine-speed setting applies at a spot. Deleting a region strips its name from every drop's region
 * list before removing it from the map and the file.
 */
package me.telletor.customdrops.regions;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.files.impl.RegionsFile;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Location;
import org.bukkit.entity.Player;

@AllArgsConstructor
public class RegionHandler {

    private final RegionsFile regionsFile;
    /**
     * Both addRegion overloads store keys lowercased; getRegionById lowercases its lookup to
     * match.
     */
    private final Map<String, Region> regionsMap = new HashMap<>();

    public void addRegion(Region region){
        this.regionsMap.put(region.getName().toLowerCase(), region);
    }

    public void addRegion(String regionName, Region region) {
        this.regionsMap.put(regionName.toLowerCase(), region);
    }

    public void deleteRegion(String name) {
        this.removeRegionFromDrops(name);
        this.regionsMap.remove(name);
        this.regionsFile.delete(name);
    }

    public Region getRegionById(String id) {
        return this.regionsMap.get(id.toLowerCase());
    }

    /**
     * HashMap order is unspecified, so when regions overlap, which one is returned is not defined.
     */
    public Optional<Region> getRegionByLocation(Location location) {
        return this.regionsMap.values()
                .stream()
                .filter(region -> region.locationIsInRegion(location))
                .findFirst();
    }

    public void saveToFile(Region region) {
        this.regionsFile.save(region);
    }

    public void saveAllToFile() {
        this.regionsMap.values().forEach(Region::saveToFile);
    }

    public void loadRegions() {
        this.regionsFile.load(this);
    }

    public Collection<String> getRegionIdList(){
        return this.regionsMap.values()
                .stream()
                .map(Region::getName)
                .collect(Collectors.toList());
    }

    public Collection<Region> getRegionsCollection() {
        return this.regionsMap.values();
    }

    /**
     * Renames the temporary region created by a selection: a player named Steve has it under the
     * key steveselection, which is moved to the new lowercased name. Throws NullPointerException
     * if that player has no selection region in the map.
     */
    public void updateRegionName(String playerName, String regionName) {
        final Region region = this.regionsMap.get(playerName.toLowerCase() + "selection");
        region.setName(regionName.toLowerCase());
        this.regionsMap.put(regionName.toLowerCase(), region);
        this.regionsMap.remove(playerName.toLowerCase() + "selection");
    }

    /**
     * Keeps listed region names that resolve to a region containing the location; unknown names
     * are skipped. With a player, a region passes if its permission is the text "null" in any case
     * or the player holds it; with no player, permissions are not checked.
     */
    public List<Region> getApplicableRegions(List<String> regionsList,
                                             Player player,
                                             Location customDropEntityLocation) {
        Stream<Region> regionsListStream = regionsList.stream()
                .map(this::getRegionById)
                .filter(Objects::nonNull)
                .filter(region -> region.locationIsInRegion(customDropEntityLocation));
        if (player != null) {
            regionsListStream = regionsListStream.filter(region -> region.getPermission().equalsIgnoreCase("null")
                    || player.hasPermission(region.getPermission()));
        }
        return regionsListStream.collect(Collectors.toList());
    }

    /**
     * True when some block drop with a MINE_SPEED value above -1 either lists global and the
     * location's world is not blacklisted for it, or lists a region containing the location.
     */
    public boolean anyRegionsWithBlockHardnessDropsAtLocation(Location location) {
        return CustomDrops.getInstance()
                .getDropHandler()
                .getDropsCollection()
                .stream()
                .filter(drop -> drop instanceof BlockDrop)
                .map(drop -> (BlockDrop) drop)
                .filter(blockDrop -> blockDrop.getSettingHolder().getDoubleSettingValue(SettingName.MINE_SPEED) > -1)
                .anyMatch(blockDrop -> (blockDrop.getRegionList().contains("global") &&
                                !blockDrop.isBlacklistedWorld(
                                        location.getWorld().getName()))
                        || blockDrop.getRegionList()
                        .stream()
                        .map(this::getRegionById)
                        .filter(Objects::nonNull)
                        .anyMatch(region -> region.locationIsInRegion(location)));
    }

    public void removeRegionFromDrops(String name) {
        CustomDrops.getInstance()
                .getDropHandler()
                .getDropsCollection()
                .stream()
                .filter(drop -> drop.getRegionList().contains(name))
                .forEach(drop -> drop.getRegionList().remove(name));
    }

    public void setRegionSettings(Region region, boolean display, boolean permission, boolean ignoreBlacklist) {
        this.regionsFile.updateRegionSettingsInFile(region, display, permission, ignoreBlacklist);
    }
}
