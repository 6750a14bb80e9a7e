// Stand-in for org.bukkit.event.server.ServerLoadEvent (Bukkit API), only the members this project calls.
package org.bukkit.event.server;

import org.bukkit.event.HandlerList;

public class ServerLoadEvent extends ServerEvent {
    private static final HandlerList handlers = new HandlerList();
    private final LoadType type;

    public ServerLoadEvent(LoadType type) { this.type = type; }

    public LoadType getType() { return type; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    public enum LoadType { STARTUP, RELOAD }
}
