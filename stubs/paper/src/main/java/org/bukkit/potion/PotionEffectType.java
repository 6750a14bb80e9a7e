// Stand-in for org.bukkit.potion.PotionEffectType (Bukkit API, 1.21 names), only the members this project calls.
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class PotionEffectType implements Keyed {
    private static final List<PotionEffectType> VALUES = new ArrayList<>();
    public static final PotionEffectType SPEED = of("speed"), SLOWNESS = of("slowness"), HASTE = of("haste"),
            MINING_FATIGUE = of("mining_fatigue"), STRENGTH = of("strength"), INSTANT_HEALTH = of("instant_health"),
            INSTANT_DAMAGE = of("instant_damage"), JUMP_BOOST = of("jump_boost"), NAUSEA = of("nausea"),
            REGENERATION = of("regeneration"), RESISTANCE = of("resistance"), FIRE_RESISTANCE = of("fire_resistance"),
            WATER_BREATHING = of("water_breathing"), INVISIBILITY = of("invisibility"), BLINDNESS = of("blindness"),
            NIGHT_VISION = of("night_vision"), HUNGER = of("hunger"), WEAKNESS = of("weakness"), POISON = of("poison"),
            WITHER = of("wither"), HEALTH_BOOST = of("health_boost"), ABSORPTION = of("absorption"),
            SATURATION = of("saturation"), GLOWING = of("glowing"), LEVITATION = of("levitation"), LUCK = of("luck");

    private static PotionEffectType of(String key) {
        PotionEffectType t = new PotionEffectType(NamespacedKey.minecraft(key)) {};
        VALUES.add(t);
        return t;
    }

    private final NamespacedKey key;

    protected PotionEffectType(NamespacedKey key) { this.key = key; }

    @Override
    public NamespacedKey getKey() { return key; }

    @Deprecated
    public String getName() { return key.getKey().toUpperCase(Locale.ROOT); }

    public static PotionEffectType getByKey(NamespacedKey key) {
        for (PotionEffectType t : VALUES) if (t.key.equals(key)) return t;
        return null;
    }

    @Deprecated
    public static PotionEffectType getByName(String name) {
        return name == null ? null : getByKey(NamespacedKey.minecraft(name.toLowerCase(Locale.ROOT)));
    }

    @Deprecated
    public static PotionEffectType[] values() { return VALUES.toArray(new PotionEffectType[0]); }
}
