/*
 * Keeps the settings of one drop or loot entry as a map from SettingName to Setting, filled with
 * defaults from Config when built and overwritten from saved strings by populateFromFile. Reads go
 * through get, whose unchecked cast leaves the type to the caller, or through typed getters that
 * turn a missing value into false, 0, 0.0 or an empty list. Writes through set, toggle and
 * clearPermission replace the whole Setting and then run the change listener. add and
 * populateFromFile change the map without notifying.
 */
package me.telletor.customdrops.settings;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.Config;

public class SettingHolder {

    /**
     * EnumMap holds at most one Setting per name and iterates in the enum's declaration order, so
     * serializeToMap always emits keys in that order.
     */
    @Getter private final Map<SettingName, Setting<?>> settingsMap = new EnumMap<>(SettingName.class);

    /**
     * Run after set, toggle and clearPermission; null means nothing is notified.
     */
    @Getter @Setter private Runnable changeListener;

    /**
     * Common settings go in first; because add never overwrites, a type-specific default for a
     * name already added would be ignored.
     */
    public SettingHolder(Drop drop) {
        initializeCommonDropSettings();
        initializeDropTypeSpecificSettings(drop);
    }

    public SettingHolder(Loot loot) {
        initializeLootSettings();
    }

    /**
     * Used only by copy, so the copy starts with an empty map and no listener.
     */
    private SettingHolder() {}

    /**
     * putIfAbsent keeps an existing value, so a default never replaces a value already present,
     * and no change event fires.
     */
    public <T> void add(SettingName name, T value) {
        settingsMap.putIfAbsent(name, new Setting<>(name, value));
    }

    public <T> void set(SettingName name, T value) {
        settingsMap.put(name, new Setting<>(name, value));
        notifyChanged();
    }

    /**
     * A missing value reads as false, so the first toggle of an absent name stores true.
     */
    public void toggle(SettingName name) {
        settingsMap.put(name, new Setting<>(name, !getBoolean(name)));
        notifyChanged();
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    public boolean has(SettingName name) {
        return settingsMap.containsKey(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(SettingName name) {
        // The cast is unchecked; a caller asking for the wrong type gets a ClassCastException
        // where it uses the result, not here.
        Setting<T> setting = (Setting<T>) settingsMap.get(name);
        return setting != null ? setting.getValue() : null;
    }

    public <T> T getOrDefault(SettingName name, T fallback) {
        T value = get(name);
        return value != null ? value : fallback;
    }

    public boolean getBoolean(SettingName name) {
        return getOrDefault(name, false);
    }

    public int getInt(SettingName name) {
        return getOrDefault(name, 0);
    }

    /**
     * Unlike get, accepts any Number, so the Integer default 100 for CHANCE and a Double 100.0
     * parsed from file both read as 100.0; a value that is not a Number, such as a String, throws.
     */
    public double getDouble(SettingName name) {
        Object value = settingsMap.containsKey(name) ? settingsMap.get(name).getValue() : null;
        if (value == null) return 0.0;

        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new IllegalArgumentException("Setting '" + name + "' is not a number: " + value.getClass().getSimpleName());
    }

    public String getString(SettingName name) {
        return get(name);
    }

    public <T> List<T> getList(SettingName name) {
        return getOrDefault(name, List.of());
    }

    /**
     * Entries replace whatever is present, defaults included, and fire no change event.
     */
    public void populateFromFile(Map<String, String> raw) {
        raw.forEach((key, value) -> {
            try {
                // Only the key is trimmed; the value reaches the deserializer as is.
                SettingName name = SettingName.valueOf(key.trim());
                settingsMap.put(name, name.deserialize(value));
            } catch (IllegalArgumentException e) {
                System.err.println("Unknown setting skipped: " + key);
            }
        });
    }

    public Map<String, String> serializeToMap() {
        Map<String, String> out = new LinkedHashMap<>();
        settingsMap.forEach((name, setting) -> out.put(name.name(), setting.serialize()));
        return out;
    }

    private void initializeCommonDropSettings() {
        add(SettingName.PERMISSION, Config.getPermission());
        add(SettingName.XP, Config.getInt("Global-Drop-Defaults.xp"));
        add(SettingName.DROP_AMOUNT, 1);
        add(SettingName.VANILLA_DROP, Config.getVanillaDrops());
        add(SettingName.BAG_DROP_MODE, Config.getBoolean("Global-Drop-Defaults.bag-drop-mode"));
        add(SettingName.IGNORE_CHANCES, Config.getBoolean("Global-Drop-Defaults.ignore-chances"));
        add(SettingName.AUTO_INVENTORY, Config.getBoolean("Global-Drop-Defaults.auto-inventory"));
        add(SettingName.WORLD_BLACKLIST, new ArrayList<>());
        add(SettingName.LOOT_LIST, new ArrayList<>());
        add(SettingName.PARTICLE, "none");
        add(SettingName.PARTICLE_AMOUNT, 3);
        add(SettingName.PARTICLE_INTERVAL, -1);
        add(SettingName.PARTICLE_OFFSET, 0D);
        add(SettingName.PARTICLE_COLOR, "#FF0000");
        add(SettingName.PARTICLE_FADE_COLOR, "#330000");
        add(SettingName.PARTICLE_SIZE, 1D);
        // Region ids from config are kept only if isValidRegion accepts them.
        add(SettingName.REGION_LIST, Config.getStringList("Global-Drop-Defaults.auto-add-regions-by-id")
                .stream()
                .filter(this::isValidRegion)
                .collect(Collectors.toCollection(ArrayList::new)));
    }

    private void initializeDropTypeSpecificSettings(Drop drop) {
        if (drop instanceof BlockDrop) {
            add(SettingName.PLACED_DROPS, Config.getBoolean("BlockDrop-Defaults.placed-drops"));
            add(SettingName.SILKTOUCH, Config.getBoolean("BlockDrop-Defaults.silk-touch"));
            add(SettingName.FORTUNE, Config.getBoolean("BlockDrop-Defaults.fortune"));
            add(SettingName.MINE_SPEED, Config.getDouble("BlockDrop-Defaults.break-speed"));
        } else if (drop instanceof MobDrop) {
            add(SettingName.NATURAL_DEATH_DROPS, Config.getBoolean("MobDrop-Defaults.natural-death-drops"));
            add(SettingName.LOOTING, Config.getBoolean("MobDrop-Defaults.looting"));
            add(SettingName.BREEDING_DROPS, Config.getBoolean("MobDrop-Defaults.breeding-drops"));
            add(SettingName.SPAWN_REASON_BLACKLIST, Config.getStringList("MobDrop-Defaults.spawn-reason-blacklist"));
            add(SettingName.REWARD_ALL_DAMAGERS, Config.getBoolean("MobDrop-Defaults.reward-all-damagers"));
        }
    }

    private void initializeLootSettings() {
        add(SettingName.PERMISSION, Config.getLootPermission());
        add(SettingName.IGNORE_BREEDING, true);
        add(SettingName.DAMAGE_NEEDED_TO_DROP, -1D);
        add(SettingName.CHANCE, 100);
    }

    private boolean isValidRegion(String id) {
        // The id global is accepted in any letter case without asking the region handler.
        return id.equalsIgnoreCase("global") || CustomDrops.getInstance().getRegionHandler().getRegionById(id) != null;
    }

    public SettingHolder copy() {
        SettingHolder copy = new SettingHolder();
        // Only the Setting wrappers are new: list values are the same objects as in the original.
        // set calls notifyChanged, but the fresh copy has no listener yet, so nothing runs.
        settingsMap.forEach((name, setting) -> copy.set(name, setting.getValue()));
        return copy;
    }

    public boolean isPermissionDisabled() {
        String p = getString(SettingName.PERMISSION);
        // For example null, a blank string, or Disabled, EMPTY or null in any letter case all
        // count as disabled.
        return p == null || p.isBlank() ||
                p.equalsIgnoreCase("disabled") ||
                p.equalsIgnoreCase("empty") ||
                p.equalsIgnoreCase("null");
    }

    /**
     * Stores empty, one of the words isPermissionDisabled treats as disabled, and notifies the
     * listener through set.
     */
    public void clearPermission() {
        set(SettingName.PERMISSION, "empty");
    }

    /**
     * Returns null in place of any disabled marker, so the markers themselves never reach the
     * caller.
     */
    public String getEffectivePermission() {
        return isPermissionDisabled() ? null : getString(SettingName.PERMISSION);
    }
}
