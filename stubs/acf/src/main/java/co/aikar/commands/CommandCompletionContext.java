// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.CommandCompletionContext: what a completion
// handler is handed (the plugin's handlers read nothing from it).
package co.aikar.commands;

public class CommandCompletionContext {

    CommandCompletionContext() {
    }
}
