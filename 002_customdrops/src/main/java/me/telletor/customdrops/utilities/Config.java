/*
 * Reads plugin settings from the CustomDrops configuration, either by any path or through fixed
 * getters for block-drop and drop options.
 */
package me.telletor.customdrops.utilities;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {

    /**
     * Captured once when the class loads, so the plugin instance must exist by then; the fixed
     * getters below read this object.
     */
    static FileConfiguration config = CustomDrops.getInstance().getConfig();

    /**
     * Fetches the configuration anew on each call instead of using the cached field.
     */
    public static String getString(String path) {
        return CustomDrops.getInstance().getConfig().getString(path);
    }

    public static boolean getBoolean(String path) {
        return CustomDrops.getInstance().getConfig().getBoolean(path);
    }

    // Block drop settings
    public static String getPermission() {
        return config.getString("BlockDrop.default-permission");
    }

    public static Boolean getPlacedDrops() { return config.getBoolean("BlockDrop.placed-drops"); }

    public static Boolean getSilktouch() { return config.getBoolean("BlockDrop.silktouch"); }

    public static Boolean getVanillaDrops() { return config.getBoolean("BlockDrop.vanilla-drops"); }

    // Drop settings
    public static Boolean getFortune() { return config.getBoolean("Drop.fortune"); }

}
