// Stand-in for org.bukkit.potion.PotionEffectType (Bukkit API, 1.21 names), only the members this project calls.
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class PotionEffectType implements Keyed {
    public static final PotionEffectType HASTE = of("haste"), MINING_FATIGUE = of("mining_fatigue");

    private static PotionEffectType of(String key) { return new PotionEffectType(NamespacedKey.minecraft(key)) {}; }

    private final NamespacedKey key;

    protected PotionEffectType(NamespacedKey key) { this.key = key; }

    @Override
    public NamespacedKey getKey() { return key; }
}
