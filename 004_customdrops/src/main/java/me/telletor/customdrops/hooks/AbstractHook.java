package me.telletor.customdrops.hooks;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

/**
 * A hook into another plugin, looked up by its name. The hook works only while that plugin is
 * enabled; then it is also recorded in HookManager.
 */
public abstract class AbstractHook {

    private final String pluginName;

    protected AbstractHook(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Asks the PluginManager on every call. A true result also records the hook, and HookManager
     * logs that only once.
     */
    public boolean isEnabled() {
        boolean enabled = getPluginManager().isPluginEnabled(pluginName);
        if (enabled) HookManager.addHook(pluginName);
        return enabled;
    }

    public PluginManager getPluginManager() {
        return Bukkit.getPluginManager();
    }

    public abstract void register(CustomDrops plugin);
}
