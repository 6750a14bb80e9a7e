package me.telletor.customdrops.prompt;

import me.telletor.customdrops.prompt.domain.Prompt;

/**
 * Something that asks a player for a chat answer.
 */
public interface Promptable {

    /**
     * Starts asking the player.
     */
    void prompt();

    /**
     * Ends the given prompt and takes it out of the open prompts.
     */
    void unPrompt(Prompt prompt);
}
