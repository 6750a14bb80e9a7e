package me.telletor.customdrops.prompt.domain;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.Promptable;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Base for chat value prompts: it sends the request text and closes the player's open menu so the
 * next chat line can be typed.
 */
public abstract class Prompt implements Promptable {
    private final Player player;
    protected Prompt(Player player) {
        this.player = player;
    }
    public abstract void setValue(String value);

    @Override
    public void prompt() {
        Chat.tell(player, "&aEnter your desired value: ");
        player.closeInventory();
    }

    @Override
    public void unPrompt(Prompt prompt) {
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
    }

    /**
     * ChatEvent only hands chat to a prompt that accepts inputs; chat prompts always do.
     */
    public boolean isAcceptingInputs() {
        return true;
    }

    /**
     * Parses a number answer; a non-number is refused with a message and gives null, so the prompt
     * stays open for another try.
     */
    protected Double parseNumber(String value) {
        try {
            return Double.parseDouble(Chat.strip(value).trim());
        } catch (NumberFormatException e) {
            Chat.tell(player, "&cThat is not a number. Try again, or type !cancel.");
            return null;
        }
    }

    public Player getPlayer() { return this.player; }
}
