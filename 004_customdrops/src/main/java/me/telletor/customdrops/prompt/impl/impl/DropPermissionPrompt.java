/*
 * Stores the typed text, with colour codes stripped and trimmed, as the drop's permission setting,
 * then returns to the drop's settings; the text itself is not checked.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class DropPermissionPrompt extends DropPrompt {

    public DropPermissionPrompt(Player player, Drop drop) {
        super(player, drop);
    }

    @Override
    public void setValue(String value) {
        getDrop().getSettingHolder().set(SettingName.PERMISSION, Chat.strip(value).trim());
        unPrompt(this);
    }
}
