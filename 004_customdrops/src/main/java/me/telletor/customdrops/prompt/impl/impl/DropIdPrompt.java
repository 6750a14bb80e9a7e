package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.prompt.impl.IdPrompt;

import org.bukkit.entity.Player;

/**
 * Asks for the id of a new drop, then opens the drop creation menu with it.
 */
public class DropIdPrompt extends IdPrompt {

    public DropIdPrompt(Player player) {
        super(player, "drop");
    }

    @Override
    protected boolean isTaken(String id) {
        // An id counts as taken when the drop handler finds a drop under it.
        return CustomDrops.getInstance().getDropHandler().getDrop(id) != null;
    }

    @Override
    protected void onId(String id) {
        // Runs after the prompt has ended; a new creation menu is built each time.
        new DropCreateMenu().show(getPlayer(), id);
    }
}
