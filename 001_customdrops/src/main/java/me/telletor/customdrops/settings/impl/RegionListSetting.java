/*
 * List of region ids. When it is built from text, it keeps only ids the region handler knows, plus
 * the keyword global.
 */
package me.telletor.customdrops.settings.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

public class RegionListSetting extends StringListSetting {

    public RegionListSetting(SettingName settingName, List<String> defaultValue) {
        super(settingName, defaultValue);
    }

    // Constructor for serialization
    public RegionListSetting(SettingName settingName, String defaultValue) {
        // Splits on commas and filters the parts. "global" in any letter case is kept without a
        // lookup, and other ids stay only if getRegionById returns non-null. With
        // "global,spawn,old" and no region called old, the value is [global, spawn].
        super(settingName, (List<String>) new ArrayList<>(Arrays.asList(defaultValue.split(",")))
                .stream().filter(regionId -> {
                    if (regionId.equalsIgnoreCase("global")) return true;
                    return CustomDrops.getInstance().getRegionHandler().getRegionById(regionId) != null;
                })
                .collect(Collectors.toCollection(ArrayList::new)));
    }

    @Override
    public String toString() {
        return getClass().getName() + " " + Chat.listToCommaSeperatedStringNoSpace(getValue().stream().toList());
    }
}
