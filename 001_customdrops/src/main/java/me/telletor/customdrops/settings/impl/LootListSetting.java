/*
 * Setting holding a list of Loot that is written as text by id. toString joins the loot ids with
 * commas, and the String constructor turns that text back into Loot objects.
 */
package me.telletor.customdrops.settings.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

public class LootListSetting extends ListSetting<Loot> {

    public LootListSetting(SettingName settingName, List<Loot> defaultValue) {
        super(settingName, defaultValue);
    }

    // Constructor for serialization
    public LootListSetting(SettingName settingName, String defaultValue) {
        // Looks up each comma-separated id in the loot handler and drops any id it has no loot
        // for. With "a,b" and only a known, the value is [a]. The result is an ArrayList, so add
        // and remove work on it.
        super(settingName,
                new ArrayList<>(Arrays.asList(defaultValue.split(",")))
                        .stream()
                        .map(CustomDrops.getInstance().getLootHandler()::getLootById)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toCollection(ArrayList::new)));
    }

    @Override
    public String toString() {
        return getClass().getName() + " " + Chat.listToCommaSeperatedStringNoSpace(getValue().stream().map(Loot::getId).toList());
    }
}
