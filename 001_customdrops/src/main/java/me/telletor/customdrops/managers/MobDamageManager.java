/*
 * Keeps running damage totals per entity and per player, and turns a player's total into a
 * percentage of the entity's max health. addDamage adds to the totals, getDamageMap and
 * getDamagePercentage read them, and clearDamage or clearAll remove them, all on the single
 * instance returned by getInstance.
 */
package me.telletor.customdrops.managers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class MobDamageManager {

    /**
     * The outer key is the damaged entity and the inner map sums damage per player; an entity gets
     * an entry only on its first addDamage.
     */
    private final Map<Entity, Map<Player, Double>> playerDamageMap = new HashMap<>();

    public void addDamage(Entity entity, Player player, double damage) {
        // Because merge uses Double::sum, hits of 4 and 6 from the same player are stored as 10.
        playerDamageMap
                .computeIfAbsent(entity, e -> new HashMap<>())
                .merge(player, damage, Double::sum);
    }

    public Map<Player, Double> getDamageMap(Entity entity) {
        // An unknown entity gets an immutable empty map, while a known one returns its live inner
        // map.
        return playerDamageMap.getOrDefault(entity, Collections.emptyMap());
    }

    public void clearDamage(Entity entity) {
        playerDamageMap.remove(entity);
    }

    public void clearAll() {
        playerDamageMap.clear();
    }

    public double getDamagePercentage(Entity entity, Player player) {
        if (!(entity instanceof LivingEntity livingEntity)) return 0.0;

        AttributeInstance attribute = livingEntity.getAttribute(Attribute.GENERIC_MAX_HEALTH);

        if (attribute == null) {
            return 0.0;
        }

        double maxHealth = attribute.getValue();

        if (maxHealth <= 0) {
            return 0.0;
        }

        Map<Player, Double> damageMap = getDamageMap(entity);
        double playerDamage = damageMap.getOrDefault(player, 0.0);

        // The result has no cap: 15 damage against 20 max health gives 75, and damage beyond max
        // health gives more than 100.
        return (playerDamage / maxHealth) * 100;
    }

    public static MobDamageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is built once, when this holder class is first loaded by getInstance.
     */
    private static class InstanceHolder {
        private static final MobDamageManager INSTANCE = new MobDamageManager();
    }

}
