package me.telletor.customdrops.listeners;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.handlers.FishingDropHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

@RequiredArgsConstructor
public class PlayerFishListener implements Listener {

    private final FishingDropHandler fishingDropHandler;

    /**
     * Only a fish caught from the water counts; each fishing drop then checks that the catch is an
     * item.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFish(final PlayerFishEvent event) {
        // Every other state is ignored, CAUGHT_ENTITY and REEL_IN included.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) {
            return;
        }
        // Every fishing drop gets the same event, with false for each.
        fishingDropHandler.getFishingDrops()
                .forEach(fishingDrop -> fishingDrop.drop(event, false));
    }

}
