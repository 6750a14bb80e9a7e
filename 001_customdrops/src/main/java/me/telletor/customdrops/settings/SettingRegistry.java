/*
 * Maps thirteen setting names to the Setting subclass that holds their value. The map is filled
 * once in a static initializer when the class loads. The types match the ones SettingHolder
 * creates for those names.
 */
package me.telletor.customdrops.settings;

import java.util.HashMap;
import java.util.Map;

import me.telletor.customdrops.settings.impl.BooleanSetting;
import me.telletor.customdrops.settings.impl.DoubleSetting;
import me.telletor.customdrops.settings.impl.IntegerSetting;
import me.telletor.customdrops.settings.impl.StringSetting;

public class SettingRegistry {
    /**
     * A plain public HashMap, so get returns null for unmapped names such as the list settings,
     * BREEDING_DROPS, REWARD_ALL_DAMAGERS and the loot settings.
     */
    public static final Map<SettingName, Class<? extends Setting<?>>> SETTING_NAME_TYPE_MAP = new HashMap<>();

    static {
        SETTING_NAME_TYPE_MAP.put(SettingName.PERMISSION, StringSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.DROP_AMOUNT, IntegerSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.XP, IntegerSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.MINE_SPEED, DoubleSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.VANILLA_DROP, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.BAG_DROP_MODE, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.IGNORE_CHANCES, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.AUTO_INVENTORY, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.PLACED_DROPS, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.SILKTOUCH, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.FORTUNE, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.LOOTING, BooleanSetting.class);
        SETTING_NAME_TYPE_MAP.put(SettingName.NATURAL_DEATH_DROPS, BooleanSetting.class);
    }
}
