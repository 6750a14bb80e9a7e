/*
 * Connects RoseStacker support: when isEnabled() is true, register() adds a listener for
 * multi-kill stack deaths, wired to the plugin's mob drop handler and registered under the plugin.
 */
package me.telletor.customdrops.hooks.rosestacker;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;
import me.telletor.customdrops.hooks.rosestacker.listeners.EntityStackMultipleDeathListener;

public class RoseStackerHook extends AbstractHook {

    public RoseStackerHook() {
        super("RoseStacker");
    }

    @Override
    public void register(CustomDrops plugin) {
        if (!this.isEnabled()) return;

        getPluginManager().registerEvents(
                new EntityStackMultipleDeathListener(plugin.getMobDropHandler()),
                plugin
        );
    }
}
