/*
 * When a player quits, ends any prompt the prompt handler holds for that player, so a prompt never
 * outlives the session.
 */
package me.telletor.customdrops.listeners;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveEvent implements Listener {

    private final CustomDrops main;

    public LeaveEvent(CustomDrops main) {
        this.main = main;
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        // Nothing happens if the player had no active prompt.
        main.getPromptHandler().isPromptedPlayer(event.getPlayer()).ifPresent(prompt -> {
            prompt.unPrompt(prompt);
        });
    }
}
