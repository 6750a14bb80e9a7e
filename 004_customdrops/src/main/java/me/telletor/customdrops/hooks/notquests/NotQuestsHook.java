/*
 * Hooks NotQuests only to record the hook and to count custom block breaks towards its objectives.
 */
package me.telletor.customdrops.hooks.notquests;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.AbstractHook;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import rocks.gravili.notquests.paper.NotQuests;

public class NotQuestsHook extends AbstractHook {

    public NotQuestsHook() {
        super("NotQuests");
    }

    @Override
    public void register(CustomDrops plugin) {
        // There are no listeners to add; isEnabled records the hook when NotQuests is enabled.
        isEnabled();
    }

    /**
     * Counts one broken block of the given material towards the player's block-break objectives.
     */
    public void progressNotQuestsBlockBreakObjective(Player player, Material material) {
        // The pattern match skips the call when no plugin of that name is loaded or it is not a
        // NotQuests instance.
        if (!(getPluginManager().getPlugin("NotQuests") instanceof NotQuests notQuests)) return;
        notQuests.progressBlockBreakObjective(player, material, 1);
    }
}
