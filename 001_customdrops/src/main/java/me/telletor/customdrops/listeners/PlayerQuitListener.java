/*
 * Ends a player's open prompt, if there is one, when that player leaves the server, finding it
 * through the plugin's prompt handler.
 */
package me.telletor.customdrops.listeners;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final CustomDrops main;

    public PlayerQuitListener(CustomDrops main) {
        this.main = main;
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        main.getPromptHandler().isPromptedPlayer(event.getPlayer()).ifPresent(prompt -> prompt.unPrompt(prompt));
    }
}
