/*
 * Integer setting. Its String constructor parses base-ten text with Integer.valueOf, so "5" works
 * but "5.0" or empty text throws NumberFormatException.
 */
package me.telletor.customdrops.settings.impl;

import me.telletor.customdrops.settings.Setting;
import me.telletor.customdrops.settings.SettingName;

public class IntegerSetting extends Setting<Integer> {

    public IntegerSetting(SettingName settingName, Integer defaultValue) {
        super(settingName, defaultValue);
    }

    public IntegerSetting(SettingName settingName, String defaultValue) {
        super(settingName, Integer.valueOf(defaultValue));
    }
}
