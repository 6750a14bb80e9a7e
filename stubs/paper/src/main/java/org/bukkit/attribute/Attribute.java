// Stand-in for org.bukkit.attribute.Attribute (Bukkit API, 1.21.3+ names), only the members this project calls.
package org.bukkit.attribute;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    MAX_HEALTH, FOLLOW_RANGE, KNOCKBACK_RESISTANCE, MOVEMENT_SPEED, ATTACK_DAMAGE, ARMOR, ARMOR_TOUGHNESS, ATTACK_SPEED, LUCK,
    BLOCK_BREAK_SPEED, SCALE;

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }
}
