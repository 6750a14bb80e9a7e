/*
 * Plain String setting. The default is stored as given, with no parsing.
 */
package me.telletor.customdrops.settings.impl;

import me.telletor.customdrops.settings.Setting;
import me.telletor.customdrops.settings.SettingName;

public class StringSetting extends Setting<String> {

    public StringSetting(SettingName settingName, String defaultValue) {
        super(settingName, defaultValue);
    }
}
