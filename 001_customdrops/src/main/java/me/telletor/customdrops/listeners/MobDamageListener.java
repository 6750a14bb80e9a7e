/*
 * Records how much damage each player deals to a living entity, through MobDamageManager, but only
 * when some drop on that entity has a damage-to-drop restriction.
 */
package me.telletor.customdrops.listeners;

import me.telletor.customdrops.handlers.MobDropHandler;
import me.telletor.customdrops.managers.MobDamageManager;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class MobDamageListener implements Listener {

    private final MobDropHandler mobDropHandler;

    public MobDamageListener(MobDropHandler mobDropHandler) {
        this.mobDropHandler = mobDropHandler;
    }

    @EventHandler
    public void onEntityDamage(final EntityDamageByEntityEvent event) {

        // Only hits whose damager is the player entity itself are counted.
        if (event.getDamager() instanceof Player player) {

            if (event.getEntity() instanceof LivingEntity livingEntity) {

                if (!mobDropHandler.anyDropsWithDropRestriction(event.getEntity())) {
                    return;
                }

                // Damage is capped at the target's health as the event reports it before the hit
                // applies. For example, a 10-damage hit on a mob with 4 health records 4.
                MobDamageManager.getInstance().addDamage(event.getEntity(), player, Math.min(event.getDamage(), livingEntity.getHealth()));

            }

        }

    }

}
