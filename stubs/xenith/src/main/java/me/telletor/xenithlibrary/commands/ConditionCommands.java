// Stand-in for the Xenith library's ConditionCommands (the maker's own; written only from CustomDrops' calls,
// which forward /cd condition create <id> and /cd condition list here).
package me.telletor.xenithlibrary.commands;

import me.telletor.xenithlibrary.common.CreateFlow;
import me.telletor.xenithlibrary.conditions.domain.ConditionRegistry;

import org.bukkit.entity.Player;

public class ConditionCommands {

    public ConditionCommands() {
    }

    /** Starts the chat flow creating condition {@code id}. */
    public void onCreate(Player player, String id) {
        CreateFlow.start(player, ConditionRegistry.store(), id);
    }

    /** One line per condition: {@code id (TYPE) key=value, ...}. */
    public void onList(Player player) {
        ListOutput.send(player, "Conditions", ConditionRegistry.store().lines());
    }
}
