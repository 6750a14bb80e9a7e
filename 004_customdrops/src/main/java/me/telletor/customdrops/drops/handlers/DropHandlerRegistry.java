package me.telletor.customdrops.drops.handlers;

import java.util.List;
import java.util.Optional;

import org.bukkit.event.Event;

public class DropHandlerRegistry {

    /**
     * Order matters: findHandler returns the first available handler that accepts the event, so
     * RoseStacker wins if both could match.
     */
    private static final List<DropHandler> HANDLERS = List.of(
            new RoseStackerHandler(),
            new WildStackerHandler()
    );

    /**
     * Returns a DropHandler instance that matches the given Event
     * @param event the triggering event for a mob drop
     */
    public static Optional<DropHandler> findHandler(Event event) {
        // Empty when no installed stacker plugin accepts the event, leaving the caller to process
        // it another way.
        return HANDLERS
                .stream()
                .filter(DropHandler::isAvailable)
                .filter(h -> h.canHandle(event))
                .findFirst();
    }

}
