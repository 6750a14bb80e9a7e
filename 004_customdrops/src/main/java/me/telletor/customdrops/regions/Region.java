/*
 * Holds a named box between two corner locations in one world, together with a display material, a
 * permission and two mining flags. Every constructor and corner setter recomputes cached min and
 * max bounds per axis, and containment checks compare against those bounds. Saving and deleting go
 * to the plugin's region handler, and outline clearing goes to a RegionUtils.
 */
package me.telletor.customdrops.regions;

import java.util.Objects;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.RegionUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

@Data
public class Region {

    private String name;
    private Material display;

    private String permission;

    private boolean ignoreBlacklist;
    private boolean allowNormalMining;

    private Location loc1;
    private Location loc2;

    /**
     * Set once from loc1 at construction and never changed afterwards; contains rejects any other
     * world by this name.
     */
    private final String worldName;

    /**
     * These cached bounds are valid only after updateMinMax; any code that changes a corner must
     * call it, or contains will test the old box.
     */
    private double xMin, yMin, zMin;
    private double xMax, yMax, zMax;

    private RegionUtils regionUtils;

    /**
     * The name is lowercased here to match the handler's map keys. requireNonNull throws if loc1
     * carries no world.
     */
    public Region(String name, String permission, Material display, boolean ignoreBlacklist, Location loc1, Location loc2) {

        this.name = name.toLowerCase();
        this.permission = permission;
        this.ignoreBlacklist = ignoreBlacklist;
        this.display = display;
        this.allowNormalMining = defaultAllowNormalMining();

        this.loc1 = loc1;
        this.loc2 = loc2;

        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        updateMinMax();

        this.regionUtils = new RegionUtils(this);
    }

    /**
     * Permission, display material and blacklist flag come from the Region-Defaults config
     * section. Material.getMaterial returns null for an unknown name, which leaves display null.
     * The selection's RegionUtils is reused rather than created anew.
     */
    public Region(String name, RegionSelection selection) {

        this.name = name;
        this.permission = Config.getString("Region-Defaults.permission");
        this.display = Material.getMaterial(Config.getString("Region-Defaults.display-material"));
        this.ignoreBlacklist = Config.getBoolean("Region-Defaults.ignore-blacklist");
        this.allowNormalMining = defaultAllowNormalMining();

        this.loc1 = selection.getFirstCorner();
        this.loc2 = selection.getSecondCorner();

        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        updateMinMax();

        this.regionUtils = selection.getRegionUtils();
    }

    /**
     * Reads the config key and falls back to true when it is missing.
     */
    private static boolean defaultAllowNormalMining() {
        return CustomDrops.getInstance().getConfig().getBoolean("Region-Defaults.allow-normal-mining", true);
    }

    public void clearOutline() {

        regionUtils.clearOutline();
    }

    /**
     * This replaces the Lombok setter so that moving a corner also refreshes the cached bounds.
     */
    public void setLoc1(Location loc1) {

        this.loc1 = loc1;
        updateMinMax();
    }

    public void setLoc2(Location loc2) {

        this.loc2 = loc2;
        updateMinMax();
    }

    public boolean locationIsInRegion(Location location) {

        World world = location.getWorld();
        if (world == null) return false;

        // The block the location is in decides, as the corners are blocks.
        return contains(world.getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public boolean contains(String worldName, double x, double y, double z) {

        if (!this.worldName.equals(worldName))
            return false;

        // Both ends are inclusive and compared as raw doubles; locationIsInRegion passes block
        // coordinates, so for corners at x 10 and x 20 a location at x 20.5 is inside.
        return x >= xMin && x <= xMax &&
                y >= yMin && y <= yMax &&
                z >= zMin && z <= zMax;
    }

    public void saveToFile() {

        CustomDrops.getInstance().getRegionHandler().saveToFile(this);
    }

    public void delete() {

        CustomDrops.getInstance().getRegionHandler().deleteRegion(name);
    }

    /**
     * Example: loc1 at x 20 and loc2 at x 10 give xMin 10 and xMax 20, so the corners may be given
     * in either order.
     */
    private void updateMinMax() {

        xMin = Math.min(loc1.getX(), loc2.getX());
        yMin = Math.min(loc1.getY(), loc2.getY());
        zMin = Math.min(loc1.getZ(), loc2.getZ());

        xMax = Math.max(loc1.getX(), loc2.getX());
        yMax = Math.max(loc1.getY(), loc2.getY());
        zMax = Math.max(loc1.getZ(), loc2.getZ());
    }
}
