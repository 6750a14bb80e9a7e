package me.telletor.customdrops.prompt;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.customdrops.prompt.domain.Prompt;

import org.bukkit.entity.Player;

/**
 * Holds the open chat prompts, at most one per player. The set is concurrent because the chat
 * listener reads it off the main thread.
 */
public class PromptHandler {

    private final Set<Prompt> prompts = ConcurrentHashMap.newKeySet();

    /**
     * Matches by UUID, so a prompt still matches when the player is given as a different Player
     * object. Empty when the player has no open prompt.
     */
    public Optional<Prompt> isPromptedPlayer(Player player) {
        return prompts.stream()
                .filter(prompt -> prompt.getPlayer().getUniqueId().equals(player.getUniqueId()))
                .findFirst();
    }

    /**
     * A new prompt replaces the player's unanswered one.
     */
    public void addPrompt(Prompt prompt) {
        // Removing before adding keeps the set at one prompt per player.
        isPromptedPlayer(prompt.getPlayer()).ifPresent(prompts::remove);
        prompts.add(prompt);
    }

    public void removePrompt(Prompt prompt) {
        prompts.remove(prompt);
    }

    public void clearSet() {
        // The prompts are dropped without being ended.
        prompts.clear();
    }
}
