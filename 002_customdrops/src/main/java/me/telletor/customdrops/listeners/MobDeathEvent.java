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
        // Only entity types that have a drop are handled.
        if (main.getMobDropHandler().getDrop(event.getEntity().getType()) == null) return;
        main.getMobDropHandler().getMatches(event.getEntityType()).forEach(mobDrop -> mobDrop.drop(event));
    }
}
