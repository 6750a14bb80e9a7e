/*
 * Hooks PlaceholderAPI support: register() sets the plugin's PlaceholderAPI-installed flag, but
 * only while isEnabled() is true.
 */
package me.telletor.customdrops.hooks.placeholderapi;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;

public class PAPIHook extends AbstractHook {

    public PAPIHook() {
        super("PlaceholderAPI");
    }

    @Override
    public void register(CustomDrops plugin) {
        if (!this.isEnabled()) return;
        plugin.setPapiInstalled(true);
    }
}
