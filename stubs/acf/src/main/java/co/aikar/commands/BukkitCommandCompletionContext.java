// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.BukkitCommandCompletionContext: the completion
// context of a Bukkit command.
package co.aikar.commands;

public class BukkitCommandCompletionContext extends CommandCompletionContext {

    /**
     * This context holds no sender or input, unlike ACF's, which gives both.
     */
    BukkitCommandCompletionContext() {
    }
}
