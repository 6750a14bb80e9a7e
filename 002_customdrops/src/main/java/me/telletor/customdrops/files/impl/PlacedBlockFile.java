/*
 * Stores block locations in a placedBlocks JSON file under plugins/CustomDrops, one entry per
 * world name and numeric id, and reads every entry back as a Location list.
 */
package me.telletor.customdrops.files.impl;

import de.leonhard.storage.Json;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class PlacedBlockFile {

    Json json;

    public PlacedBlockFile() {
        this.json = new Json("placedBlocks", "plugins/CustomDrops");
    }

    public void savePlacedBlocks(Location loc, int id) {
        // The key is the world name plus the id, e.g. world,7, so saving the same id in the same
        // world overwrites that entry.
        final String name = loc.getWorld().getName() + "," + id;
        json.set(name + ".world", loc.getWorld().getName());
        json.set(name + ".x", loc.getX());   
        json.set(name + ".y", loc.getY());
        json.set(name + ".z", loc.getZ());
    }

    public List<Location> getLocations() {
        final List<Location> locations = new ArrayList<>();

        // Each top-level key is one saved entry; Bukkit.getWorld gives null for a world that is
        // not loaded, so that Location has no world.
        for (final String name : json.singleLayerKeySet()) {
            final World world = Bukkit.getWorld(json.getString(name + ".world"));
            final double x = json.getInt(name + ".x");
            final double y = json.getInt(name + ".y");
            final double z = json.getInt(name + ".z");
            final Location loc = new Location(world, x, y, z);
            locations.add(loc);
        }

        return locations;

    }
    
}
