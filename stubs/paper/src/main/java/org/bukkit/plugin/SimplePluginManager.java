// Stand-in for org.bukkit.plugin.SimplePluginManager (Bukkit API), only the members this project calls.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final JavaPluginLoader loader;
    private final SimpleCommandMap commandMap;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, Plugin> lookupNames = new LinkedHashMap<>();

    public SimplePluginManager(Server instance, SimpleCommandMap commandMap) {
        this.server = instance;
        this.loader = new JavaPluginLoader(instance);
        this.commandMap = commandMap;
    }

    /** Loads every jar of the folder, constructing and loading the plugins with their (soft) dependencies first. */
    public Plugin[] loadPlugins(File directory) {
        Map<String, File> files = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        File[] jars = directory.listFiles((d, n) -> n.endsWith(".jar"));
        // Bukkit throws IllegalArgumentException when the file is not a directory, while here a
        // null from listFiles just gives an empty array.
        if (jars == null) return new Plugin[0];
        Arrays.sort(jars);
        for (File file : jars) {
            try {
                PluginDescriptionFile description = loader.getPluginDescription(file);
                if (descriptions.containsKey(description.getName())) {
                    server.getLogger().severe("Ambiguous plugin name `" + description.getName() + "' for files `" + file + "' and `"
                            + files.get(description.getName()) + "'");
                    continue;
                }
                // Bukkit also refuses the names bukkit, minecraft and mojang, and no such check is
                // made here.
                descriptions.put(description.getName(), description);
                files.put(description.getName(), file);
            } catch (InvalidDescriptionException ex) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + directory.getPath() + "'", ex);
            }
        }
        List<Plugin> result = new ArrayList<>();
        List<String> pending = new ArrayList<>(descriptions.keySet());
        while (!pending.isEmpty()) {
            boolean progress = false;
            for (String name : new ArrayList<>(pending)) {
                PluginDescriptionFile d = descriptions.get(name);
                String missing = d.getDepend().stream().filter(dep -> !descriptions.containsKey(dep)).findFirst().orElse(null);
                if (missing != null) {
                    server.getLogger().severe("Could not load '" + files.get(name).getPath() + "' in folder '" + directory.getPath()
                            + "': Unknown dependency " + missing + ". Please download and install " + missing + " to run this plugin.");
                    descriptions.remove(name);
                    pending.remove(name);
                    progress = true;
                    continue;
                }
                boolean ready = true;
                for (String dep : concat(d.getDepend(), d.getSoftDepend())) if (pending.contains(dep) && !dep.equals(name)) ready = false;
                for (String other : pending) if (!other.equals(name) && descriptions.get(other).getLoadBefore().contains(name)) ready = false;
                if (!ready) continue;
                pending.remove(name);
                progress = true;
                try {
                    Plugin plugin = loader.loadPlugin(files.get(name));
                    plugins.add(plugin);
                    lookupNames.put(plugin.getName().toLowerCase(Locale.ENGLISH), plugin);
                    result.add(plugin);
                } catch (InvalidPluginException ex) {
                    descriptions.remove(name);
                    server.getLogger().log(Level.SEVERE, "Could not load '" + files.get(name).getPath() + "' in folder '" + directory.getPath() + "'", ex);
                }
            }
            // When a round loads nothing, Bukkit first loads a plugin while ignoring soft
            // dependencies, and only then reports all remaining plugins as circular. Here only the
            // first pending name is dropped, without being loaded.
            if (!progress) {
                String name = pending.remove(0);
                server.getLogger().severe("Could not load '" + files.get(name).getPath() + "': circular dependency detected");
            }
        }
        // Bukkit's SimplePluginManager never calls onLoad, since its server does so after
        // loadPlugins returns; here it happens inside.
        for (Plugin plugin : result) {
            try {
                plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
                plugin.onLoad();
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, ex.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
        return result.toArray(new Plugin[0]);
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    @Override
    public Plugin getPlugin(String name) { return lookupNames.get(name.replace(' ', '_').toLowerCase(Locale.ENGLISH)); }

    @Override
    public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    @Override
    public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }

    @Override
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.contains(plugin) && plugin.isEnabled(); }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        List<Command> commands = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            PluginCommand c = new PluginCommand(e.getKey(), plugin);
            Map<String, Object> m = e.getValue() == null ? Map.of() : e.getValue();
            if (m.get("description") != null) c.setDescription(m.get("description").toString());
            if (m.get("usage") != null) c.setUsage(m.get("usage").toString());
            if (m.get("permission") != null) c.setPermission(m.get("permission").toString());
            if (m.get("permission-message") != null) c.setPermissionMessage(m.get("permission-message").toString());
            Object aliases = m.get("aliases");
            if (aliases instanceof List<?> l) c.setAliases(l.stream().map(Object::toString).toList());
            else if (aliases != null) c.setAliases(List.of(aliases.toString()));
            commands.add(c);
        }
        if (!commands.isEmpty()) commandMap.registerAll(plugin.getDescription().getName(), commands);
        // Bukkit catches and logs an exception from the loader and then bakes all handler lists,
        // while here the exception reaches the caller.
        loader.enablePlugin(plugin);
    }

    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while disabling " + plugin.getDescription().getFullName(), ex);
        }
        try {
            server.getScheduler().cancelTasks(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while cancelling tasks for " + plugin.getDescription().getFullName(), ex);
        }
        // Bukkit also unregisters the plugin's services, plugin channels and chunk tickets, each
        // in its own try/catch like this step, while here an exception from unregisterAll
        // propagates.
        HandlerList.unregisterAll(plugin);
    }

    public void clearPlugins() {
        // Bukkit calls disablePlugins first, while this clears without disabling anything.
        plugins.clear();
        lookupNames.clear();
        HandlerList.unregisterAll();
        loader.closeAll();
    }

    @Override
    public void callEvent(Event event) {
        if (event.isAsynchronous() && server.isPrimaryThread())
            throw new IllegalStateException(event.getEventName() + " may only be triggered asynchronously.");
        if (!event.isAsynchronous() && !server.isPrimaryThread())
            throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) continue;
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), cause);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        for (Map.Entry<Class<? extends Event>, Set<RegisteredListener>> entry : loader.createRegisteredListeners(listener, plugin).entrySet())
            getEventListeners(getRegistrationClass(entry.getKey())).registerAll(entry.getValue());
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin,
                              boolean ignoreCancelled) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + event + " while not enabled");
        // Bukkit registers the executor as given, while here it is wrapped so events that are not
        // of the registered class or a subclass are skipped.
        EventExecutor checked = (l, e) -> {
            if (event.isAssignableFrom(e.getClass())) executor.execute(l, e);
        };
        getEventListeners(event).register(new RegisteredListener(listener, checked, priority, plugin, ignoreCancelled));
    }

    private HandlerList getEventListeners(Class<? extends Event> type) {
        try {
            Method method = getRegistrationClass(type).getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (Exception e) {
            throw new IllegalPluginAccessException(e.toString());
        }
    }

    private Class<? extends Event> getRegistrationClass(Class<? extends Event> clazz) {
        try {
            clazz.getDeclaredMethod("getHandlerList");
            return clazz;
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null && !clazz.getSuperclass().equals(Event.class) && Event.class.isAssignableFrom(clazz.getSuperclass()))
                return getRegistrationClass(clazz.getSuperclass().asSubclass(Event.class));
            throw new IllegalPluginAccessException("Unable to find handler list for event " + clazz.getName() + ". Static getHandlerList method required!");
        }
    }
}
