/*
 * Describes a named box of blocks in one world, with a display material and a permission. Both
 * constructors turn two corner locations into per-axis minimum and maximum block coordinates, so
 * the corners can be given in any order. Lombok generates getters and equality; setters are
 * generated only for the non-final name, display and permission. Saving and deleting go through
 * the plugin's region handler.
 */
package me.telletor.customdrops.regions;

import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.utilities.Config;

import org.bukkit.Location;
import org.bukkit.Material;

@Data
@EqualsAndHashCode
public class Region {

    private String name;
    private Material display;
    private String permission;
    private final Location loc1, loc2;

    private final String worldName;
    private final double xMin;
    private final double yMin;
    private final double zMin;
    private final double xMax;
    private final double yMax;
    private final double zMax;

    public Region(String name, String permission, Material display, Location loc1, Location loc2) {
        this.name = name;
        this.permission = permission;
        this.display = display;
        this.loc1 = loc1;
        this.loc2 = loc2;

        // Only the first corner's world is read; a null world there throws `NullPointerException`.
        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        // Block coordinates are used, so with corners at x 10 and 4 the range becomes 4 to 10.
        this.xMin = Math.min(loc1.getBlockX(), loc2.getBlockX());
        this.yMin = Math.min(loc1.getBlockY(), loc2.getBlockY());
        this.zMin = Math.min(loc1.getBlockZ(), loc2.getBlockZ());

        this.xMax = Math.max(loc1.getBlockX(), loc2.getBlockX());
        this.yMax = Math.max(loc1.getBlockY(), loc2.getBlockY());
        this.zMax = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
    }

    public Region(String name, RegionSelection regionSelection) {
        this.name = name;
        // Permission and display come from config; `Material.getMaterial` returns null for a name
        // it does not know.
        this.permission = Config.getString("Regions.default-permission");
        this.display = Material.getMaterial(Config.getString("Regions.default-display-material"));
        this.loc1 = regionSelection.getFirstCorner();
        this.loc2 = regionSelection.getSecondCorner();

        this.worldName = Objects.requireNonNull(loc1.getWorld()).getName();
        this.xMin = Math.min(loc1.getBlockX(), loc2.getBlockX());
        this.yMin = Math.min(loc1.getBlockY(), loc2.getBlockY());
        this.zMin = Math.min(loc1.getBlockZ(), loc2.getBlockZ());

        this.xMax = Math.max(loc1.getBlockX(), loc2.getBlockX());
        this.yMax = Math.max(loc1.getBlockY(), loc2.getBlockY());
        this.zMax = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
    }

    public boolean locationIsInRegion(Location location) {
        double x = location.getBlockX();
        double y = location.getBlockY();
        double z = location.getBlockZ();
        // Bounds are inclusive on every axis, and the location is reduced to block coordinates
        // first. So with xMax 10, a point at x 10.7 has block x 10 and counts as inside. A
        // location with no world throws.
        return Objects.requireNonNull(location.getWorld()).getName().equals(worldName)
                && x >= xMin && x <= xMax
                && y >= yMin && y <= yMax
                && z >= zMin && z <= zMax;
    }

    public void saveToFile() {
        CustomDrops.getInstance().getRegionHandler().saveToFile(this);
    }

    public void delete() {
        CustomDrops.getInstance().getRegionHandler().deleteRegion(name);
    }

}
