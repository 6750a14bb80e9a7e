/*
 * Accumulates how much damage each player has dealt to each entity and turns one player's total
 * into a percentage of that entity's maximum health. Damage is added with addDamage and read back
 * through getDamageMap or getDamagePercentage. It is discarded per entity with clearDamage or all
 * at once with clearAll, and entries stay until cleared. getInstance hands out one shared
 * instance.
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
     * The outer key is the damaged entity and the inner map sums damage per player; inner maps are
     * created lazily on the first hit.
     */
    private final Map<Entity, Map<Player, Double>> playerDamageMap;

    public MobDamageManager() {
        this.playerDamageMap = new HashMap<>();
    }

    public void addDamage(Entity entity, Player player, double damage) {
        Map<Player, Double> damageMap = playerDamageMap.computeIfAbsent(entity, k -> new HashMap<>());
        // Repeated hits add up: 4.0 and then 6.5 from one player stores 10.5.
        damageMap.merge(player, damage, Double::sum);
    }

    public Map<Player, Double> getDamageMap(Entity entity) {
        // An unknown entity gets an immutable empty map, while a known entity's own inner map is
        // returned directly.
        return playerDamageMap.getOrDefault(entity, Collections.emptyMap());
    }

    public void clearDamage(Entity entity) {
        playerDamageMap.remove(entity);
    }

    public void clearAll() {
        playerDamageMap.clear();
    }

    public double getDamagePercentage(Entity entity, Player player) {
        if (!(entity instanceof LivingEntity)) {
            return 0;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        AttributeInstance attribute = livingEntity.getAttribute(Attribute.MAX_HEALTH);

        if (attribute == null) {
            return 0; // Skip if attribute is null
        }

        // getValue is the final maximum health after attribute modifiers, not the base value.
        double maxHealth = attribute.getValue();
        if (maxHealth <= 0) {
            return 0; // Avoid division by zero
        }

        Map<Player, Double> damageMap = getDamageMap(entity);
        double playerDamage = damageMap.getOrDefault(player, 0.0);

        // For example, 10.5 damage against 20 max health gives 52.5; totals above max health give
        // more than 100.
        return (playerDamage / maxHealth) * 100;
    }

    private static class InstanceHolder {
        /**
         * This is built when InstanceHolder is first loaded, that is, on the first getInstance
         * call.
         */
        private static final MobDamageManager INSTANCE = new MobDamageManager();
    }

    public static MobDamageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
