// Stand-in for PlaceholderAPI's plugin class (me.clip.placeholderapi.PlaceholderAPIPlugin). CustomDrops only
// checks that a plugin named "PlaceholderAPI" is present (PAPIHook), so this is a plain plugin with nothing else.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
