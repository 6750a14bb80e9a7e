/*
 * Keeps the settings of one drop or loot entry in a map keyed by SettingName, filled with defaults
 * from Config when the holder is built. The Drop constructor adds the common settings, then the
 * block or mob extras; the Loot constructor adds three of its own. Values are changed through
 * updateSetting and read through the typed getters, which return a fallback when a name is
 * missing. populateSettingsFromFile rebuilds settings from strings in the "className value" form
 * that Setting.toString produces. getStringKeySettingsMap gives the same settings back under the
 * enum constant names that populateSettingsFromFile parses with valueOf.
 */
package me.telletor.customdrops.settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.settings.impl.BooleanSetting;
import me.telletor.customdrops.settings.impl.DoubleSetting;
import me.telletor.customdrops.settings.impl.IntegerSetting;
import me.telletor.customdrops.settings.impl.LootListSetting;
import me.telletor.customdrops.settings.impl.RegionListSetting;
import me.telletor.customdrops.settings.impl.StringListSetting;
import me.telletor.customdrops.settings.impl.StringSetting;
import me.telletor.customdrops.utilities.Config;

@Getter
public class SettingHolder {
    /**
     * At most one setting per name; a HashMap, so its iteration order is unspecified.
     */
    private final Map<SettingName, Setting<?>> settingsMap = new HashMap<>();

    /**
     * The drop is only tested with instanceof, so a drop that is neither BlockDrop nor MobDrop (or
     * null) gets just the ten common settings.
     */
    public SettingHolder(Drop drop) {
        addSetting(SettingName.PERMISSION, new StringSetting(SettingName.PERMISSION, Config.getPermission()));
        addSetting(SettingName.XP, new IntegerSetting(SettingName.XP, Config.getInt("Global-Drop-Defaults.xp")));
        addSetting(SettingName.DROP_AMOUNT, new IntegerSetting(SettingName.DROP_AMOUNT, 1));
        addSetting(SettingName.VANILLA_DROP, new BooleanSetting(SettingName.VANILLA_DROP, Config.getVanillaDrops()));
        addSetting(SettingName.BAG_DROP_MODE, new BooleanSetting(SettingName.BAG_DROP_MODE, Config.getBoolean("Global-Drop-Defaults.bag-drop-mode")));
        addSetting(SettingName.IGNORE_CHANCES, new BooleanSetting(SettingName.IGNORE_CHANCES, Config.getBoolean("Global-Drop-Defaults.ignore-chances")));
        addSetting(SettingName.AUTO_INVENTORY, new BooleanSetting(SettingName.AUTO_INVENTORY, Config.getBoolean("Global-Drop-Defaults.auto-inventory")));
        addSetting(SettingName.WORLD_BLACKLIST, new StringListSetting(SettingName.WORLD_BLACKLIST, new ArrayList<>()));
        addSetting(SettingName.LOOT_LIST, new LootListSetting(SettingName.LOOT_LIST, new ArrayList<>()));

        // Keeps "global" in any letter case and any ID the region handler resolves, and silently
        // drops the rest; e.g. ["GLOBAL", "spawn", "gone"] gives ["GLOBAL", "spawn"] if only
        // "spawn" exists.
        ArrayList<String> regionList = Config.getStringList("Global-Drop-Defaults.auto-add-regions-by-id")
                .stream()
                .filter(regionId -> {
                    if (regionId.equalsIgnoreCase("global")) {
                        return true;
                    }

                    return CustomDrops.getInstance().getRegionHandler().getRegionById(regionId) != null;
                })
                .collect(Collectors.toCollection(ArrayList::new));
        addSetting(SettingName.REGION_LIST, new RegionListSetting(SettingName.REGION_LIST, regionList));

        // The return stops the mob check, so at most one set of type-specific defaults is added.
        if (drop instanceof BlockDrop) {
            addSetting(SettingName.PLACED_DROPS, new BooleanSetting(SettingName.PLACED_DROPS, Config.getBoolean("BlockDrop-Defaults.placed-drops")));
            addSetting(SettingName.SILKTOUCH, new BooleanSetting(SettingName.SILKTOUCH, Config.getBoolean("BlockDrop-Defaults.silk-touch")));
            addSetting(SettingName.FORTUNE, new BooleanSetting(SettingName.FORTUNE, Config.getBoolean("BlockDrop-Defaults.fortune")));
            addSetting(SettingName.MINE_SPEED, new DoubleSetting(SettingName.MINE_SPEED, Config.getDouble("BlockDrop-Defaults.break-speed")));
            return;
        }

        if (drop instanceof MobDrop) {
            addSetting(SettingName.NATURAL_DEATH_DROPS, new BooleanSetting(SettingName.NATURAL_DEATH_DROPS, Config.getBoolean("MobDrop-Defaults.natural-death-drops")));
            addSetting(SettingName.LOOTING, new BooleanSetting(SettingName.LOOTING, Config.getBoolean("MobDrop-Defaults.looting")));
            addSetting(SettingName.BREEDING_DROPS, new BooleanSetting(SettingName.BREEDING_DROPS, Config.getBoolean("MobDrop-Defaults.breeding-drops")));
            addSetting(SettingName.SPAWN_REASON_BLACKLIST, new StringListSetting(SettingName.SPAWN_REASON_BLACKLIST, Config.getStringList("MobDrop-Defaults.spawn-reason-blacklist")));
            addSetting(SettingName.REWARD_ALL_DAMAGERS, new BooleanSetting(SettingName.REWARD_ALL_DAMAGERS, Config.getBoolean("MobDrop-Defaults.reward-all-damagers")));
        }
    }

    /**
     * None of the drop defaults are added here, so on a loot holder getIntegerSettingValue(XP)
     * falls back to 0.
     */
    public SettingHolder(Loot loot) {
        addSetting(SettingName.PERMISSION, new StringSetting(SettingName.PERMISSION, Config.getLootPermission()));
        addSetting(SettingName.IGNORE_BREEDING, new BooleanSetting(SettingName.IGNORE_BREEDING, true));
        addSetting(SettingName.DAMAGE_NEEDED_TO_DROP, new DoubleSetting(SettingName.DAMAGE_NEEDED_TO_DROP, -1.0));
    }

    /**
     * Because the first registration wins, replacing a value takes updateSetting, or removeSetting
     * followed by addSetting.
     */
    public <T> void addSetting(SettingName settingName, Setting<T> setting) {
        // keep the existing setting if one is already registered under this name
        if (settingsMap.containsKey(settingName)) {
            return;
        }

        settingsMap.put(settingName, setting);
    }

    public void removeSetting(SettingName settingName) {
        settingsMap.remove(settingName);
    }

    /**
     * A null value is ignored. The name must already be registered, because the stored setting is
     * used without a null check.
     */
    public <T> void updateSetting(SettingName settingName, T value) {
        if (value == null) {
            return;
        }

        Setting<T> setting = (Setting<T>) settingsMap.get(settingName);

        // A string "not" in any case inverts the current flag; e.g. true becomes false. Any other
        // string falls through to the general setValue below.
        if (setting instanceof BooleanSetting booleanSetting && value instanceof String string) {
            if (string.equalsIgnoreCase("not")) {
                booleanSetting.setValue(!booleanSetting.getValue());
                return;
            }
        }

        // For string lists the value is appended rather than replacing the list, and duplicates
        // are not checked, so calling twice with "world" adds it twice.
        if (setting instanceof StringListSetting stringListSetting) {
            stringListSetting.getValue().add((String) value);
            return;
        }

        setting.setValue(value);
    }

    /**
     * The caller chooses T through an unchecked cast, so a mismatch surfaces only where the result
     * is used. A missing name returns null.
     */
    public <T> T getSettingValue(SettingName settingName) {
        Setting<T> setting = (Setting<T>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : null;
    }

    /**
     * A missing name reads as false.
     */
    public boolean getBooleanSettingValue(SettingName settingName) {
        Setting<Boolean> setting = (Setting<Boolean>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : false;
    }

    public String getStringSettingValue(SettingName settingName) {
        Setting<String> setting = (Setting<String>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : null;
    }

    /**
     * A missing name reads as 0.
     */
    public int getIntegerSettingValue(SettingName settingName) {
        Setting<Integer> setting = (Setting<Integer>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : 0;
    }

    /**
     * A missing name reads as 0.0.
     */
    public double getDoubleSettingValue(SettingName settingName) {
        Setting<Double> setting = (Setting<Double>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : 0;
    }

    /**
     * A missing name gets a new empty list that is not stored, so adding to it changes nothing in
     * the holder.
     */
    public List<?> getListSettingValue(SettingName settingName) {
        Setting<List<?>> setting = (Setting<List<?>>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : new ArrayList<>();
    }

    public List<String> getStringListSettingValue(SettingName settingName) {
        Setting<List<String>> setting = (Setting<List<String>>) settingsMap.get(settingName);

        return setting != null ? setting.getValue() : new ArrayList<>();
    }

    /**
     * Each key must be a SettingName constant name, or valueOf throws. Each value must be a String
     * naming a Setting class by its full name, and that class must declare a (SettingName, String)
     * constructor, which receives the text after the class name. Entries are stored with put, so
     * they replace defaults even though addSetting would not. Any reflection failure is rethrown
     * unchecked and stops the remaining entries; entries already applied stay.
     */
    public void populateSettingsFromFile(Map<String, Object> settingsMapFromFile) {
        settingsMapFromFile.forEach((key, value) -> {
            SettingName settingName = SettingName.valueOf(key);

            // Split at the first space only, so a value with spaces is kept whole; e.g.
            // "x.StringSetting a b" yields "a b".
            String[] splitValue =  ((String) value).split(" ", 2);
            String className = splitValue[0];

            // A value with no space, such as a bare class name, has no second part. The array is
            // grown to two and filled with a single space, so the constructor still gets a String.
            if (splitValue.length < 2) {
                splitValue = Arrays.copyOf(splitValue, 2);
                splitValue[1] = " ";
            }

            try {
                Class<?> settingClass = Class.forName(className);
                Constructor<?> declaredConstructor = settingClass.getDeclaredConstructor(SettingName.class, String.class);
                Setting<?> setting = (Setting<?>) declaredConstructor.newInstance(settingName, splitValue[1]);

                settingsMap.put(settingName, setting);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * A new map each call, but it holds the same Setting objects, so changing a setting through it
     * changes this holder. Keys are enum names, since SettingName does not override toString.
     */
    public Map<String, Setting<?>> getStringKeySettingsMap() {
        Map<String, Setting<?>> stringKeySettingsMap = new HashMap<>();

        settingsMap.forEach((settingName, setting) -> {
            stringKeySettingsMap.put(settingName.toString(), setting);
        });

        return stringKeySettingsMap;
    }
}
