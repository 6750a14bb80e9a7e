/*
 * Persists regions in a regions JSON file under the plugin's data folder, with one top-level entry
 * per lowercased region name holding permission, display material, two serialized corners and an
 * ignoreBlacklist flag. save writes an entry, and load walks the top-level keys and rebuilds
 * Region objects into a RegionHandler through the getters. updateRegionSettingsInFile overwrites
 * chosen fields. save, load, delete and updateRegionSettingsInFile are synchronized on this
 * instance, while getKeys and the getters are not.
 */
package me.telletor.customdrops.files.impl;

import de.leonhard.storage.Json;

import java.util.Set;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class RegionsFile {

    Json json;

    public RegionsFile() {
        json = new Json("regions", CustomDrops.getInstance().getDataFolder().getPath());
    }

    public synchronized void save(Region region) {
        // Keys are lowercased, as load and delete take them; a pending selection's name is not.
        final String name = region.getName().toLowerCase();
        final Location loc1 = region.getLoc1();
        final Location loc2 = region.getLoc2();
        final String regionMaterial = region.getDisplay().toString();

        // setDefault only writes a key that is absent, so saving a region that already exists
        // leaves its stored fields unchanged; the prefix is cleared afterwards so later calls use
        // full keys.
        json.setPathPrefix(name);
        json.setDefault("permission", region.getPermission());
        json.setDefault("display", regionMaterial);
        // Location.serialize gives a map holding the world name, x, y, z, yaw and pitch; getLoc1
        // and getLoc2 read back the world and x, y, z.
        json.setDefault("cornerone", loc1.serialize());
        json.setDefault("cornertwo", loc2.serialize());
        json.setDefault("ignoreBlacklist", region.isIgnoreBlacklist());
        json.setPathPrefix(null);
    }

    /**
     * Builds every stored region and adds it to the handler; a region whose world is not loaded
     * is skipped with a log line.
     */
    public synchronized void load(RegionHandler regionHandler) {
        for (String name : getKeys()) {
            String world1 = (String) json.get(name + ".cornerone.world"), world2 = (String) json.get(name + ".cornertwo.world");
            // Checked before building the Region, since getLoc1 and getLoc2 would otherwise return
            // a Location with a null world.
            if (world1 == null || world2 == null || Bukkit.getWorld(world1) == null || Bukkit.getWorld(world2) == null) {
                Chat.log("Error while loading region with id: " + name + ", its world is not loaded.");
                continue;
            }
            regionHandler.addRegion(new Region(name, getPermission(name), getMaterial(name),
                    json.getBoolean(name + ".ignoreBlacklist"), getLoc1(name), getLoc2(name)));
        }
    }

    public Set<String> getKeys() {
        return json.singleLayerKeySet();
    }

    /**
     * Setting the top-level key to null removes the whole entry; the name is used as given and is
     * not lowercased here, unlike in save.
     */
    public synchronized void delete(String name) {
        json.set(name, null);
    }

    public Location getLoc1(String name) {
        final String world = (String) json.get(name + ".cornerone.world");
        final double x = json.getDouble(name + ".cornerone.x"),
                y = json.getDouble(name + ".cornerone.y"),
                z = json.getDouble(name + ".cornerone.z");

        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public Location getLoc2(String name) {
        final String world = (String) json.get(name + ".cornertwo.world");
        final double x = json.getDouble(name + ".cornertwo.x"),
                y = json.getDouble(name + ".cornertwo.y"),
                z = json.getDouble(name + ".cornertwo.z");

        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public Material getMaterial(String name) {
        // A stored name that is not a Material constant makes getMaterial return null, so the
        // region falls back to BEACON.
        if (Material.getMaterial(json.getString(name + ".display")) == null) {
            Chat.log("Error while loading region with id: " + name + ", invalid display material.\n Setting region display material to beacon!");
            return Material.BEACON;
        }
        return Material.getMaterial(json.getString(name + ".display"));
    }

    public String getPermission(String name) {
        return json.getString(name + ".permission");
    }

    /**
     * Writes each field whose flag is true, under the region's own name; save first makes sure the
     * region's entry is complete.
     */
    public synchronized void updateRegionSettingsInFile(Region region, boolean display, boolean permission, boolean ignoreBlacklist) {
        // Because save only fills missing keys, these explicit sets are what change the fields of
        // an entry that already exists.
        save(region);
        if (display) json.set(region.getName().toLowerCase() + ".display", region.getDisplay().toString());
        if (permission) json.set(region.getName().toLowerCase() + ".permission", region.getPermission());
        if (ignoreBlacklist) json.set(region.getName().toLowerCase() + ".ignoreBlacklist", region.isIgnoreBlacklist());
    }

}
