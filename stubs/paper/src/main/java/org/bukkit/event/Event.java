// Stand-in for org.bukkit.event.Event (Bukkit API), only the members this project calls.
package org.bukkit.event;

import org.bukkit.Bukkit;

public abstract class Event {
    private String name;
    private final boolean async;

    public Event() { this(false); }

    public Event(boolean isAsync) { this.async = isAsync; }

    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable c) || !c.isCancelled();
    }

    public String getEventName() {
        if (name == null) name = getClass().getSimpleName();
        return name;
    }

    public abstract HandlerList getHandlers();

    public final boolean isAsynchronous() { return async; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
