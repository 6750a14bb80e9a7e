/*
 * Toggles the typed world name in the drop's world blacklist and returns to the drop's settings;
 * names are matched exactly as typed after stripping and trimming.
 */
package me.telletor.customdrops.prompt.impl.impl;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Adds the typed world to the drop's blacklist; typing a listed world again removes it.
 */
public class WorldBlackListPrompt extends DropPrompt {

    public WorldBlackListPrompt(Player player, Drop drop) {
        super(player, drop);
    }

    @Override
    public void setValue(String value) {
        String world = Chat.strip(value).trim();
        // A new list is built and set back rather than edited in place. Because remove returns
        // false for an absent name, "world_nether" is removed from ["world", "world_nether"],
        // leaving ["world"], and is added otherwise.
        List<String> worlds = new ArrayList<>(getDrop().getSettingHolder().getList(SettingName.WORLD_BLACKLIST));
        if (!worlds.remove(world)) worlds.add(world);
        getDrop().getSettingHolder().set(SettingName.WORLD_BLACKLIST, worlds);
        unPrompt(this);
    }
}
