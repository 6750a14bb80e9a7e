/*
 * Lists every setting key. The constant names are also the stored keys read back with valueOf, so
 * renaming one stops saved entries under the old name from loading.
 */
package me.telletor.customdrops.settings;

public enum SettingName {
    PERMISSION,
    XP,
    DROP_AMOUNT,
    VANILLA_DROP,
    BAG_DROP_MODE,
    IGNORE_CHANCES,
    AUTO_INVENTORY,
    WORLD_BLACKLIST,
    LOOT_LIST,
    REGION_LIST,
    // BlockDrop setting
    FORTUNE,
    PLACED_DROPS,
    SILKTOUCH,
    MINE_SPEED,
    // MobDrop settings
    LOOTING,
    NATURAL_DEATH_DROPS,
    BREEDING_DROPS,
    SPAWN_REASON_BLACKLIST,
    REWARD_ALL_DAMAGERS,
    // Loot settings
    IGNORE_BREEDING,
    DAMAGE_NEEDED_TO_DROP
}
