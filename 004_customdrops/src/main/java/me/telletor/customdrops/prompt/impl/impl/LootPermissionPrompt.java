/*
 * Stores the typed text, stripped and trimmed, as the loot's permission through the loot's own
 * setter rather than a setting holder, then reopens the loot's settings.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.prompt.impl.LootPrompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class LootPermissionPrompt extends LootPrompt {

    public LootPermissionPrompt(Player player, Loot loot, Drop drop) {
        super(player, loot, drop);
    }

    @Override
    public void setValue(String value) {
        getLoot().setPermission(Chat.strip(value).trim());
        unPrompt(this);
    }
}
