/*
 * Ends a player's open prompt, if there is one, whenever the library fires ActionCreatedEvent for
 * that player. When the handler's lookup returns an empty Optional, nothing happens.
 */
package me.telletor.customdrops.listeners;

import java.util.Optional;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.xenithlibrary.events.ActionCreatedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ActionCreateListener implements Listener {

    @EventHandler
    public void onActionCreated(final ActionCreatedEvent event) {
        final Optional<Prompt> optionalPrompt = CustomDrops.getInstance().getPromptHandler().isPromptedPlayer(event.getPlayer());
        optionalPrompt.ifPresent(prompt -> prompt.unPrompt(prompt));
    }

}
