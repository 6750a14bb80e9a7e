/*
 * Asks for a search text in chat and passes the answer to a callback supplied by the caller. Both
 * answering and cancelling unregister the prompt and call the same callback: with the new text in
 * one case, and with the query held at creation in the other.
 */
package me.telletor.customdrops.prompt.impl.impl;

import java.util.function.Consumer;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Asks for a search text and hands it to the menu's callback, which reopens the menu. Cancelling
 * reopens it with the old query.
 */
public class SearchPrompt extends Prompt {

    private final String currentQuery;
    private final Consumer<String> onSearch;

    public SearchPrompt(Player player, String currentQuery, Consumer<String> onSearch) {
        super(player);
        this.currentQuery = currentQuery;
        this.onSearch = onSearch;
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
        Chat.tell(getPlayer(), "&aType what to search for. &7(!cancel to cancel)");
    }

    @Override
    public void setValue(String value) {
        // Unregisters and then passes on the stripped, trimmed text; this path does not go through
        // unPrompt, so the old query is not sent as well.
        CustomDrops.getInstance().getPromptHandler().removePrompt(this);
        onSearch.accept(Chat.strip(value).trim());
    }

    @Override
    public void unPrompt(Prompt prompt) {
        CustomDrops.getInstance().getPromptHandler().removePrompt(prompt);
        // Cancelling hands back the old query, so the callback rebuilds the menu as it was.
        onSearch.accept(currentQuery);
    }
}
