/*
 * Ends a player's open prompt, if there is one, when the library fires ConditionCreatedEvent for
 * that player. With no prompt open, the event is ignored.
 */
package me.telletor.customdrops.listeners;

import java.util.Optional;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.xenithlibrary.events.ConditionCreatedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ConditionCreateListener implements Listener {

    @EventHandler
    public void onConditionCreate(final ConditionCreatedEvent event) {
        final Optional<Prompt> optionalPrompt = CustomDrops.getInstance().getPromptHandler().isPromptedPlayer(event.getPlayer());
        optionalPrompt.ifPresent(prompt -> prompt.unPrompt(prompt));
    }

}
