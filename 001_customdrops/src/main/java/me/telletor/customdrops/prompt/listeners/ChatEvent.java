/*
 * Intercepts chat from players who have an open prompt and feeds the message to that prompt. It
 * runs at lowest priority and cancels the chat so the text is not broadcast, and typing !cancel
 * ends the prompt instead.
 */
package me.telletor.customdrops.prompt.listeners;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.impl.impl.ActionIdPrompt;
import me.telletor.customdrops.prompt.impl.impl.ConditionIdPrompt;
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

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {

        main.getPromptHandler().isPromptedPlayer(event.getPlayer()).ifPresent(prompt -> {

            // Condition and action ID prompts only capture chat while they report accepting
            // inputs; otherwise the message passes through untouched.
            if (prompt instanceof ConditionIdPrompt
                || prompt instanceof ActionIdPrompt) {
                if (!prompt.isAcceptingInputs()) {
                    return;
                }
            }

            event.setCancelled(true);

            // This event usually fires off the main thread, so prompt handling is scheduled onto
            // it.
            Bukkit.getScheduler().runTask(main, () -> {

                final String message = Chat.strip(event.getMessage());
                if (message.equalsIgnoreCase("!cancel")) {
                    prompt.unPrompt(prompt);
                    return;
                }

                // The !cancel check uses the colour-stripped text, but the prompt receives the raw
                // message.
                prompt.setValue(event.getMessage());
            });
        });

    }
}
