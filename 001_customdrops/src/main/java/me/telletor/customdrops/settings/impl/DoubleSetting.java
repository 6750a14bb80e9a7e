/*
 * Double setting. Its String constructor parses with Double.valueOf, which takes forms like "1.5"
 * or "2e3" and throws NumberFormatException on non-numeric text.
 */
package me.telletor.customdrops.settings.impl;

import me.telletor.customdrops.settings.Setting;
import me.telletor.customdrops.settings.SettingName;

public class DoubleSetting extends Setting<Double> {

    public DoubleSetting(SettingName settingName, Double defaultValue) {
        super(settingName, defaultValue);
    }

    public DoubleSetting(SettingName settingName, String defaultValue) {
        super(settingName, Double.valueOf(defaultValue));
    }
}
