/*
 * Static read access to the plugin configuration. Generic getters take a path, and named getters
 * read fixed keys under the Global-Drop-Defaults, Loot-Defaults and BlockDrop-Defaults sections. A
 * missing path falls back to the configuration's defaults, or else to 0, false, null or an empty
 * list.
 */
package me.telletor.customdrops.utilities;

import java.util.List;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
    /**
     * Fetched on each call, so the getters see the config a reload put in place.
     */
    static FileConfiguration config() {
        return CustomDrops.getInstance().getConfig();
    }

    public static int getInt(String path) {
        return config().getInt(path);
    }

    public static double getDouble(String path) {
        return config().getDouble(path);
    }

    public static String getString(String path) {
        return config().getString(path);
    }

    public static List<String> getStringList(String path) {
        return config().getStringList(path);
    }

    public static boolean getBoolean(String path) {
        return config().getBoolean(path);
    }

    /**
     * Returns null when the key is absent and no default is set.
     */
    public static String getPermission() {
        return config().getString("Global-Drop-Defaults.permission");
    }

    public static String getLootPermission() {
        return config().getString("Loot-Defaults.permission");
    }

    /**
     * The Boolean getters box a primitive result, so they never return null.
     */
    public static Boolean getPlacedDrops() {
        return config().getBoolean("BlockDrop-Defaults.placed-drops");
    }

    public static Boolean getSilktouch() {
        return config().getBoolean("BlockDrop-Defaults.silktouch");
    }

    public static Boolean getVanillaDrops() {
        return config().getBoolean("BlockDrop-Defaults.vanilla-drops");
    }

    /**
     * Reads Global-Drop-Defaults.enchant-multiplier, not a key named fortune.
     */
    public static Boolean getFortune() {
        return config().getBoolean("Global-Drop-Defaults.enchant-multiplier");
    }

    /**
     * Goes through getBoolean.
     */
    public static boolean getAutoInventory() {
        return getBoolean("Global-Drop-Defaults.auto-inventory");
    }
}
