/*
 * Hands each spawning creature and its spawn reason to setMobSpawnReason on the mob drop handler.
 * Entity types with no custom drops are skipped.
 */
package me.telletor.customdrops.listeners;

import me.telletor.customdrops.handlers.MobDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class MobSpawnListener implements Listener {

    private final MobDropHandler mobDropHandler;

    public MobSpawnListener(MobDropHandler mobDropHandler) {
        this.mobDropHandler = mobDropHandler;
    }

    @EventHandler
    public void onSpawn(final CreatureSpawnEvent event) {
        if (mobDropHandler.notCustomDropEntityType(event.getEntityType())) {
            return;
        }
        mobDropHandler.setMobSpawnReason(event.getEntity(), event.getSpawnReason());
    }



}
