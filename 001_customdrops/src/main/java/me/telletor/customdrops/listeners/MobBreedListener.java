/*
 * For each breeding event whose entity type has custom drops, passes the event to every mob drop
 * that getBreedingMatches returns for the bred entity, calling drop(event, false) on each.
 */
package me.telletor.customdrops.listeners;

import me.telletor.customdrops.handlers.MobDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityBreedEvent;

public class MobBreedListener implements Listener {

    private final MobDropHandler mobDropHandler;

    public MobBreedListener(MobDropHandler mobDropHandler) {
        this.mobDropHandler = mobDropHandler;
    }

    @EventHandler
    public void onBreed(final EntityBreedEvent event) {

        if (mobDropHandler.notCustomDropEntityType(event.getEntity().getType())) {
            return;
        }

        mobDropHandler.getBreedingMatches(event.getEntity())
                .forEach((mobDrop) -> mobDrop.drop(event, false));
    }

}
