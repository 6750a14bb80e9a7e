/*
 * Boolean setting. Its String constructor uses Boolean.valueOf, so "true" in any letter case gives
 * true, and any other text, null included, gives false.
 */
package me.telletor.customdrops.settings.impl;

import me.telletor.customdrops.settings.Setting;
import me.telletor.customdrops.settings.SettingName;

public class BooleanSetting extends Setting<Boolean> {

    public BooleanSetting(SettingName settingName, Boolean defaultValue) {
        super(settingName, defaultValue);
    }

    public BooleanSetting(SettingName settingName, String defaultValue) {
        super(settingName, Boolean.valueOf(defaultValue));
    }
}
