package me.telletor.customdrops.hooks.xenith;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;

/**
 * Hooks the Xenith library; once hooked, drops and loot get a XenithDelegate and the action and
 * condition commands are registered.
 */
public class XenithHook extends AbstractHook {

    /**
     * The name must match exactly what isPluginEnabled is asked for.
     */
    public XenithHook() {
        super("Xenith");
    }

    @Override
    public void register(CustomDrops plugin) {
        // isEnabled records the hook in HookManager; nothing else is needed here.
        isEnabled();
    }
}
