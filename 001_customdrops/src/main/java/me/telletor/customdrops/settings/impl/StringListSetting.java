/*
 * List-of-strings setting. Its String constructor splits on commas with no trimming.
 */
package me.telletor.customdrops.settings.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.telletor.customdrops.settings.SettingName;

public class StringListSetting extends ListSetting<String> {

    public StringListSetting(SettingName settingName, List<String> defaultValue) {
        super(settingName, defaultValue);
    }

    // Constructor for serialization
    public StringListSetting(SettingName settingName, String defaultValue) {
        // "a, b" yields "a" and " b", and "" yields one empty string, not an empty list.
        super(settingName, new ArrayList<>(Arrays.asList(defaultValue.split(","))));
    }
}
