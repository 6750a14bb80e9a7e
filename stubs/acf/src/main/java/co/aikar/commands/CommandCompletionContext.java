// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.CommandCompletionContext: what a completion
// handler is told about the tab completion being asked for.
package co.aikar.commands;

import java.util.List;

public class CommandCompletionContext {

    private final String input;
    private final List<String> args;

    CommandCompletionContext(String input, List<String> args) {
        this.input = input;
        this.args = List.copyOf(args);
    }

    /** The text typed so far for the argument being completed. */
    public String getInput() {
        return input;
    }

    /** All arguments typed after the root command, the last one being the one being completed. */
    public List<String> getArgs() {
        return args;
    }
}
