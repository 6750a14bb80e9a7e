// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.CommandCompletions: the registry of named tab
// completions that @CommandCompletion("@id") tokens look up. Handlers run on every tab request.
package co.aikar.commands;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandCompletions<C extends CommandCompletionContext> {

    @FunctionalInterface
    public interface CommandCompletionHandler<C extends CommandCompletionContext> {
        Collection<String> getCompletions(C context);
    }

    private final Map<String, CommandCompletionHandler<C>> handlers = new ConcurrentHashMap<>();

    /** Registers (or replaces) the handler for "@id"; ids are case-insensitive. Returns the previous one. */
    public CommandCompletionHandler<C> registerCompletion(String id, CommandCompletionHandler<C> handler) {
        return handlers.put(key(id), handler);
    }

    CommandCompletionHandler<C> getHandler(String id) {
        return handlers.get(key(id));
    }

    private static String key(String id) {
        return (id.startsWith("@") ? id.substring(1) : id).toLowerCase(Locale.ROOT);
    }
}
