package me.telletor.customdrops.hooks.wildstacker;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;
import me.telletor.customdrops.hooks.wildstacker.listeners.EntityUnstackListener;

public class WildStackerHook extends AbstractHook {

    public WildStackerHook() {
        super("WildStacker");
    }

    @Override
    public void register(CustomDrops plugin) {
        // The listener references WildStacker event classes, so it is only registered when
        // WildStacker is enabled.
        if (!this.isEnabled()) return;

        // The listener keeps the mob drop handler passed here; it is not looked up again.
        getPluginManager().registerEvents(new EntityUnstackListener(plugin.getMobDropHandler()), plugin);
    }
}
