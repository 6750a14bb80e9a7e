/*
 * Applies custom mob drops when an entity dies: entity types with no custom drop are skipped, then
 * each matching mob drop is given the death event. Unlike the block listener, it runs at default
 * priority.
 */
package me.telletor.customdrops.listeners;

import lombok.AllArgsConstructor;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

@AllArgsConstructor
public class MobDeathEvent implements Listener {

    private final CustomDrops main;

    @EventHandler
    public void onMobDeath(EntityDeathEvent event) {
        if (main.getMobDropHandler().notCustomDropEntityType(event.getEntityType())) return;
        main.getMobDropHandler().getMatches(event.getEntity()).forEach(mobDrop -> mobDrop.drop(event, false));
    }
}
