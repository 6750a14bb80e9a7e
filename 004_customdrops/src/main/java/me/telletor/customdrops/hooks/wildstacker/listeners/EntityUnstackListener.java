package me.telletor.customdrops.hooks.wildstacker.listeners;

import com.bgsoftware.wildstacker.api.events.EntityUnstackEvent;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.MobDropHandler;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Feeds WildStacker unstacks to the matching mob drops, whose WildStackerHandler gives the loot;
 * MobDeathListener skips stacked entities, so this is their only drop path.
 */
@RequiredArgsConstructor
public class EntityUnstackListener implements Listener {

    private final MobDropHandler mobDropHandler;

    @EventHandler
    public void onUnstack(EntityUnstackEvent event) {
        LivingEntity entity = event.getEntity().getLivingEntity();
        // Entity types without any custom drop return before matching.
        if (mobDropHandler.notCustomDropEntityType(entity.getType())) return;

        // Like the RoseStacker listener, the drops run once per entity taken off the stack.
        for (int i = 0; i < event.getAmount(); i++) {
            // Amount 5 means five passes over every matching drop; an amount of 0 or less drops
            // nothing.
            mobDropHandler.getMatches(entity)
                    .forEach(mobDrop -> mobDrop.drop(event, false));
        }
    }
}
