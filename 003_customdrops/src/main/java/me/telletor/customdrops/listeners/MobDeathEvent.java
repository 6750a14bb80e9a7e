/*
 * On entity deaths, fires every mob drop that matches the killed mob's type. Entities that are not
 * Mob instances, such as players, are ignored.
 */
package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.entity.Mob;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

@RequiredArgsConstructor
public class MobDeathEvent implements Listener {

    private final CustomDrops main;

    @EventHandler
    public void onMobDeath(EntityDeathEvent event) {
        if(event.getEntity() instanceof Mob killedMob){

            // Returns before collecting matches when no drop is configured for this entity type.
            if(main.getMobDropHandler().getDrop(event.getEntity().getType()) == null) {
                return;
            }

            main.getMobDropHandler().getMatches(killedMob.getType()).forEach(mobDrop -> {

                mobDrop.drop(event);

            });
        }
    }
}
