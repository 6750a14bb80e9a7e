/*
 * Sends a prompted player's chat message to their open prompt instead of the public chat.
 */
package me.telletor.customdrops.prompt.listeners;

import me.telletor.customdrops.CustomDrops;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

@SuppressWarnings("deprecation")
public class ChatEvent implements Listener {

    private final CustomDrops main;

    public ChatEvent(CustomDrops main) {
        this.main = main;
    }

    @EventHandler
    @Deprecated
    public void onChat(PlayerChatEvent event) {
        main.getPromptHandler().isPromptedPlayer(event.getPlayer()).ifPresent(prompt -> {
            // Cancelling keeps the answer out of public chat; players without a prompt chat as
            // normal.
            event.setCancelled(true);
            prompt.setValue(event.getMessage());
        });
    }

}
