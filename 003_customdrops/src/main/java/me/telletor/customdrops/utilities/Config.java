/*
 * Static lookups of plugin configuration values by key path. The named getters fix the path for
 * the shared Global-Drop-Defaults and BlockDrop-Defaults settings, and every call reads straight
 * from a FileConfiguration.
 */
package me.telletor.customdrops.utilities;

import java.util.List;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    // Captured once when the class loads; getString and getBoolean read the plugin's current config instead.
    static FileConfiguration config = CustomDrops.getInstance().getConfig();

    /**
     * Bukkit yields 0 when the path is missing or does not hold a number.
     */
    public static int getInt(String path) {
        return config.getInt(path);
    }

    public static String getString(String path) {
        return CustomDrops.getInstance().getConfig().getString(path);
    }

    public static List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public static boolean getBoolean(String path) {
        return CustomDrops.getInstance().getConfig().getBoolean(path);
    }

    public static String getPermission() {
        return config.getString("Global-Drop-Defaults.permission");
    }

    public static Boolean getPlacedDrops() { return config.getBoolean("BlockDrop-Defaults.placed-drops"); }

    public static Boolean getSilktouch() {
        return config.getBoolean("BlockDrop-Defaults.silktouch");
    }

    public static Boolean getVanillaDrops() {
        return config.getBoolean("BlockDrop-Defaults.vanilla-drops");
    }

    /**
     * Reads the enchant-multiplier key under Global-Drop-Defaults; a missing key yields false.
     */
    public static Boolean getFortune() {
        return config.getBoolean("Global-Drop-Defaults.enchant-multiplier");
    }

    /**
     * Goes through getBoolean, so this one follows the plugin's current config rather than the
     * captured field.
     */
    public static boolean getAutoInventory() {
        return getBoolean("Global-Drop-Defaults.auto-inventory");
    }
}
