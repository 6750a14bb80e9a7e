/*
 * Applies custom mob drops when RoseStacker kills several stacked entities in one event. Entity
 * types the handler flags as not having custom drops are skipped at once; otherwise the matches
 * for the stack's representative entity are looked up and dropped, with the whole event passed to
 * each drop.
 */
package me.telletor.customdrops.hooks.rosestacker.listeners;

import dev.rosewood.rosestacker.event.EntityStackMultipleDeathEvent;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.MobDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class EntityStackMultipleDeathListener implements Listener {

    private final MobDropHandler mobDropHandler;

    @EventHandler
    public void onDeath(EntityStackMultipleDeathEvent event) {
        if (mobDropHandler.notCustomDropEntityType(event.getStack().getEntity().getType())) return;

        // Runs the matching once per entity killed, so 5 killed at once trigger every matching
        // drop 5 times.
        for (int i = 0; i < event.getEntityKillCount(); i++) {
            mobDropHandler.getMatches(event.getStack().getEntity())
                    .forEach(mobDrop -> mobDrop.drop(event, false));
        }
    }
}
