/*
 * Contract for stacker-plugin handlers: an availability check, an event match, then processing a
 * mob drop for that event.
 */
package me.telletor.customdrops.drops.handlers;

import me.telletor.customdrops.drops.impl.MobDrop;

import org.bukkit.event.Event;

public interface DropHandler {

    boolean isAvailable();

    boolean canHandle(Event event);

    void handle(MobDrop drop, Event triggeringEvent);

}
