// Stand-in for org.bukkit.event.HandlerList (Bukkit API), only the members this project calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL_LISTS = new ArrayList<>();
    private final List<RegisteredListener> handlers = new ArrayList<>();
    private volatile RegisteredListener[] baked = new RegisteredListener[0];

    public HandlerList() {
        synchronized (ALL_LISTS) {
            ALL_LISTS.add(this);
        }
    }

    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (ALL_LISTS) {
            return new ArrayList<>(ALL_LISTS);
        }
    }

    public static void unregisterAll() {
        for (HandlerList h : getHandlerLists()) h.unregisterEverything();
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList h : getHandlerLists()) h.unregister(plugin);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList h : getHandlerLists()) h.unregister(listener);
    }

    /**
     * A listener that is already in the list is added a second time here, unlike Bukkit, which
     * throws IllegalStateException on a duplicate registration.
     */
    public synchronized void register(RegisteredListener listener) {
        handlers.add(listener);
        bake();
    }

    public void registerAll(java.util.Collection<RegisteredListener> listeners) {
        for (RegisteredListener l : listeners) register(l);
    }

    public synchronized void unregister(RegisteredListener listener) {
        if (handlers.remove(listener)) bake();
    }

    public synchronized void unregister(Plugin plugin) {
        if (handlers.removeIf(l -> l.getPlugin().equals(plugin))) bake();
    }

    public synchronized void unregister(Listener listener) {
        if (handlers.removeIf(l -> l.getListener().equals(listener))) bake();
    }

    private synchronized void unregisterEverything() {
        handlers.clear();
        bake();
    }

    public synchronized void bake() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparingInt(l -> l.getPriority().getSlot()));
        baked = sorted.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() { return baked; }
}
