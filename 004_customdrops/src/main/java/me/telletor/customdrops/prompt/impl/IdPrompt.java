package me.telletor.customdrops.prompt.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Asks in chat for the one-word id of something new, refuses an id already taken, and hands the
 * accepted id on.
 */
public abstract class IdPrompt extends Prompt {

    private final String what;

    protected IdPrompt(Player player, String what) {
        super(player);
        this.what = what;
    }

    /**
     * True when something of this kind already uses the id.
     */
    protected abstract boolean isTaken(String id);

    protected abstract void onId(String id);

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
        Chat.tell(getPlayer(), "&aWhat should the id of the new " + what + " be? &7(!cancel to cancel)");
    }

    @Override
    public void setValue(String value) {
        // The stripped and trimmed text is what gets checked and handed on.
        String id = Chat.strip(value).trim();
        // The id is one word, as it is when typed in a command.
        if (id.isEmpty() || id.contains(" ")) {
            Chat.tell(getPlayer(), "&cThe id must be one word. Try again.");
            return;
        }
        if (isTaken(id)) {
            Chat.tell(getPlayer(), "&cThe " + what + " id '" + id + "' already exists! Try again.");
            return;
        }
        // The prompt is ended before onId runs, so whatever onId opens comes after it.
        unPrompt(this);
        onId(id);
    }
}
