/*
 * Asks for a damage share in percent and stores it on the loot's setting holder. The inherited
 * unPrompt then marks the drop dirty when there is one and reopens the loot settings.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.prompt.impl.LootPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Share of the mob's damage (in %) a player must have done to get this loot; -1 turns it off.
 */
public class LootDamageNeededPrompt extends LootPrompt {

    public LootDamageNeededPrompt(Player player, Loot loot, Drop drop) {
        super(player, loot, drop);
    }

    @Override
    public void prompt() {
        super.prompt();
        Chat.tell(getPlayer(), "&aHow much of the damage (%) must a player do? &7(-1 to disable)");
    }

    @Override
    public void setValue(String value) {
        Double percent = parseNumber(value);
        if (percent == null) return;
        // Accepts -1, or any value from 0 to 100 inclusive, fractions included: 37.5 is stored as
        // given, while -0.5 or 101 is refused and asked again.
        if (percent != -1 && (percent < 0 || percent > 100)) {
            Chat.tell(getPlayer(), "&cInvalid number. &7(Number should be between 0 and 100, or -1)");
            return;
        }
        getLoot().getSettingHolder().set(SettingName.DAMAGE_NEEDED_TO_DROP, percent);
        unPrompt(this);
    }
}
