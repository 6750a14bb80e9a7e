/*
 * Represents a named cuboid area in one world, defined by two corner locations, with a display
 * material, a permission and a blacklist flag. Cached block-coordinate bounds are recomputed
 * whenever a corner changes, and they back the containment test. Persistence and deletion are
 * delegated to the plugin's region handler.
 */
package me.telletor.customdrops.regions;

import java.util.Objects;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.RegionUtils;

import org.bukkit.Location;
import org.bukkit.Material;

@Data
public class Region {

    private String name;
    private Material display;
    private String permission;
    private boolean ignoreBlacklist;

    private Location loc1, loc2;
    private final String worldName;
    private double xMin, yMin, zMin, xMax, yMax, zMax;

    private RegionUtils regionUtils;

    /**
     * Builds a region from explicit values and lowercases the name; throws NullPointerException if
     * loc1 has no world.
     */
    public Region(String name, String permission, Material display, boolean ignoreBlacklist, Location loc1, Location loc2) {
        this.name = name.toLowerCase();
        this.permission = permission;
        this.ignoreBlacklist = ignoreBlacklist;
        this.display = display;
        this.loc1 = loc1;
        this.loc2 = loc2;
        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        this.updateMinMax();
        this.regionUtils = new RegionUtils(this);
    }

    /**
     * Builds a region from a player's selection, taking permission, display material and blacklist
     * flag from the Region-Defaults config section. Material.getMaterial returns null for an
     * unmatched name, so display may be null. The outline helper is shared with the selection
     * rather than created anew.
     */
    public Region(String name, RegionSelection selection) {
        this.name = name;
        this.permission = Config.getString("Region-Defaults.permission");
        this.display = Material.getMaterial(Config.getString("Region-Defaults.display-material"));
        this.ignoreBlacklist = Config.getBoolean("Region-Defaults.ignore-blacklist");
        this.loc1 = selection.getFirstCorner();
        this.loc2 = selection.getSecondCorner();
        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        this.updateMinMax();
        this.regionUtils = selection.getRegionUtils();
    }

    public void clearOutline() {
        regionUtils.clearOutline();
    }

    /**
     * Replaces the Lombok setter so the cached bounds stay in step with the corners.
     */
    public void setLoc1(Location loc1) {
        this.loc1 = loc1;
        updateMinMax();
    }

    public void setLoc2(Location loc2) {
        this.loc2 = loc2;
        updateMinMax();
    }

    public boolean locationIsInRegion(Location location){
        final double x = location.getBlockX();
        final double y = location.getBlockY();
        final double z = location.getBlockZ();

        // Bounds are inclusive and compared against the block the location is in, so with corners
        // at x=2 and x=5 a point at x=5.7 is inside.
        return Objects.requireNonNull(location.getWorld()).getName().equals(this.worldName)
                && x >= this.xMin && x <= this.xMax
                && y >= this.yMin && y <= this.yMax
                && z >= this.zMin && z <= this.zMax;
    }

    public void saveToFile() {
        CustomDrops.getInstance().getRegionHandler().saveToFile(this);
    }

    public void delete() {
        CustomDrops.getInstance().getRegionHandler().deleteRegion(this.name);
    }

    /**
     * Bounds use block coordinates so corners can be given in either order: corners (5, 70, -3)
     * and (2, 64, 1) give x 2..5, y 64..70, z -3..1.
     */
    private void updateMinMax(){
        this.xMin = Math.min(loc1.getBlockX(), loc2.getBlockX());
        this.yMin = Math.min(loc1.getBlockY(), loc2.getBlockY());
        this.zMin = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
        this.xMax = Math.max(loc1.getBlockX(), loc2.getBlockX());
        this.yMax = Math.max(loc1.getBlockY(), loc2.getBlockY());
        this.zMax = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
    }
}
