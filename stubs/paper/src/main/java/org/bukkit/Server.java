// Stand-in for org.bukkit.Server (Bukkit API), only the members this project calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getBukkitVersion();

    Logger getLogger();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    Player getPlayer(UUID id);

    List<World> getWorlds();

    World getWorld(String name);

    World getWorld(UUID uid);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    CommandMap getCommandMap();

    PluginCommand getPluginCommand(String name);

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    boolean isPrimaryThread();

    Inventory createInventory(InventoryHolder owner, InventoryType type);

    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

    Inventory createInventory(InventoryHolder owner, int size);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
