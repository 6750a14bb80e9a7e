// Stand-in for the Xenith library's ActionCommands (the maker's own; written only from CustomDrops' calls,
// which forward /cd action create <id> and /cd action list here).
package me.telletor.xenithlibrary.commands;

import me.telletor.xenithlibrary.actions.domain.ActionRegistry;
import me.telletor.xenithlibrary.common.CreateFlow;

import org.bukkit.entity.Player;

public class ActionCommands {

    public ActionCommands() {
    }

    /** Starts the chat flow creating action {@code id}. */
    public void onCreate(Player player, String id) {
        CreateFlow.start(player, ActionRegistry.store(), id);
    }

    /** One line per action: {@code id (TYPE) key=value, ...}. */
    public void onList(Player player) {
        ListOutput.send(player, "Actions", ActionRegistry.store().lines());
    }
}
