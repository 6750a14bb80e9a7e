/*
 * Hooks the BlockHardness plugin. When BlockHardness is enabled, register marks the plugin as
 * having BlockHardness and adds the mine speed listener and the BlockHardness break listener;
 * otherwise register leaves everything unchanged.
 */
package me.telletor.customdrops.hooks.blockhardness;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;
import me.telletor.customdrops.hooks.blockhardness.listeners.MineSpeedListener;
import me.telletor.customdrops.listeners.BlockHardnessBlockBreakListener;

public class BlockHardnessHook extends AbstractHook {

    public BlockHardnessHook() {
        super("BlockHardness");
    }

    @Override
    public void register(CustomDrops plugin) {
        // Both listeners reference BlockHardness event classes, so they are only registered when
        // BlockHardness is enabled.
        if (!this.isEnabled()) return;

        plugin.setBlockHardnessInstalled(true);
        getPluginManager().registerEvents(new MineSpeedListener(plugin), plugin);
        getPluginManager().registerEvents(new BlockHardnessBlockBreakListener(plugin), plugin);
    }
}
