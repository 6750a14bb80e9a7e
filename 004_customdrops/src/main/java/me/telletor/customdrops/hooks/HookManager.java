package me.telletor.customdrops.hooks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.customdrops.utilities.Chat;

/**
 * Names of the plugins that are hooked. A hook adds its plugin's name when it finds that plugin
 * enabled, so asking for a plugin that is absent gives false.
 */
public class HookManager {

    /**
     * Exact names, only ever added, so a plugin disabled later still reads as hooked.
     */
    private static final Set<String> HOOKED = ConcurrentHashMap.newKeySet();

    public static boolean isHooked(String pluginName) {
        return HOOKED.contains(pluginName);
    }

    /**
     * Logged only the first time, so checking a hook again does not repeat the message.
     */
    public static void addHook(String pluginName) {
        if (HOOKED.add(pluginName)) {
            Chat.log(pluginName + " hooked");
        }
    }
}
