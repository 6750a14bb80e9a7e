/*
 * Takes chat from players whose prompt is accepting input, hides it from normal chat, and hands it
 * to that prompt on the main server thread; typing !cancel closes the prompt instead of setting a
 * value.
 */
package me.telletor.customdrops.prompt.listeners;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {

    private final CustomDrops main;

    public ChatEvent(CustomDrops main) {

        this.main = main;
    }

    /**
     * LOWEST priority runs this listener before the others, so the message is cancelled before
     * they handle it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {

        main.getPromptHandler().isPromptedPlayer(event.getPlayer()).ifPresent(prompt -> {

            if (!prompt.isAcceptingInputs()) {
                return;
            }

            event.setCancelled(true);

            // The chat event may arrive off the main thread, so the prompt is only touched inside
            // a scheduled main-thread task.
            Bukkit.getScheduler().runTask(main, () -> {

                String message = Chat.strip(event.getMessage());

                // The check uses the colour-stripped text and ignores case, so "!CANCEL" also
                // closes the prompt.
                if (message.equalsIgnoreCase("!cancel")) {
                    prompt.unPrompt(prompt);
                    return;
                }

                prompt.setValue(event.getMessage());
            });
        });
    }
}
