/*
 * When an entity of a type with custom drops dies, passes the event to each matching mob drop. It
 * skips this when WildStacker is hooked and reports the entity as part of a stack.
 */
package me.telletor.customdrops.listeners;

import com.bgsoftware.wildstacker.api.WildStackerAPI;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.MobDropHandler;
import me.telletor.customdrops.hooks.HookManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

@RequiredArgsConstructor
public class MobDeathListener implements Listener {

    private final MobDropHandler mobDropHandler;

    @EventHandler
    public void onMobDeath(final EntityDeathEvent event) {
        if (mobDropHandler.notCustomDropEntityType(event.getEntityType())) {
            return;
        }
        // The hook check comes first, so the WildStacker API is only called when that plugin is
        // hooked.
        if (HookManager.isHooked("WildStacker")) {
            if (WildStackerAPI.getStackedEntity(event.getEntity()) != null) {
                return;
            }
        }
        mobDropHandler.getMatches(event.getEntity())
                .forEach((mobDrop) -> mobDrop.drop(event, false));
    }

}
