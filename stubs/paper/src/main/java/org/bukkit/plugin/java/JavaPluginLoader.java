// Stand-in for org.bukkit.plugin.java.JavaPluginLoader (Bukkit API), only the members this project calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredListener;

public final class JavaPluginLoader {
    final Server server;
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();

    public JavaPluginLoader(Server instance) { this.server = instance; }

    /**
     * Declared dependencies are not checked here, while Bukkit throws UnknownDependencyException
     * when a plugin listed under depend is not loaded.
     */
    public Plugin loadPlugin(File file) throws InvalidPluginException {
        PluginDescriptionFile description;
        try {
            description = getPluginDescription(file);
        } catch (InvalidDescriptionException ex) {
            throw new InvalidPluginException(ex);
        }
        File dataFolder = new File(file.getParentFile(), description.getName());
        if (dataFolder.exists() && !dataFolder.isDirectory())
            throw new InvalidPluginException("Projected datafolder: '" + dataFolder + "' for " + description.getFullName() + " exists and is not a directory");
        try {
            PluginClassLoader loader = new PluginClassLoader(this, server, description, dataFolder, file);
            loaders.add(loader);
            try {
                return loader.createPlugin();
            } catch (Throwable ex) {
                loaders.remove(loader);
                loader.close();
                throw ex;
            }
        } catch (InvocationTargetException ex) {
            throw new InvalidPluginException(ex.getCause());
        } catch (ClassCastException ex) {
            throw new InvalidPluginException("main class `" + description.getMain() + "' must extend JavaPlugin");
        } catch (Throwable ex) {
            throw new InvalidPluginException(ex);
        }
    }

    public PluginDescriptionFile getPluginDescription(File file) throws InvalidDescriptionException {
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("plugin.yml");
            if (entry == null) throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            try (InputStream stream = jar.getInputStream(entry)) {
                return new PluginDescriptionFile(stream);
            }
        } catch (IOException ex) {
            throw new InvalidDescriptionException(ex, "Cannot read " + file);
        }
    }

    Class<?> getClassByName(String name, PluginClassLoader requester) {
        for (PluginClassLoader loader : loaders) {
            if (loader == requester) continue;
            Class<?> c = loader.findOwnClass(name);
            if (c != null) return c;
        }
        return null;
    }

    public Map<Class<? extends Event>, Set<RegisteredListener>> createRegisteredListeners(Listener listener, Plugin plugin) {
        Map<Class<? extends Event>, Set<RegisteredListener>> ret = new LinkedHashMap<>();
        Set<Method> methods = new HashSet<>();
        try {
            for (Method m : listener.getClass().getMethods()) methods.add(m);
            for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().severe("Plugin " + plugin.getDescription().getFullName() + " has failed to register events for "
                    + listener.getClass() + " because " + e.getMessage() + " does not exist.");
            return ret;
        }
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?> checkClass;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(checkClass = method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = checkClass.asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (l, event) -> {
                try {
                    if (!eventClass.isAssignableFrom(event.getClass())) return;
                    method.invoke(l, event);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            };
            ret.computeIfAbsent(eventClass, k -> new HashSet<>())
                    .add(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
        return ret;
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        // A plugin that is not a JavaPlugin fails here with ClassCastException; Bukkit checks this
        // first and throws IllegalArgumentException.
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        try {
            jPlugin.setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", ex);
        }
        server.getPluginManager().callEvent(new PluginEnableEvent(plugin));
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        server.getPluginManager().callEvent(new PluginDisableEvent(plugin));
        JavaPlugin jPlugin = (JavaPlugin) plugin;
        try {
            // The plugin's class loader stays registered and open after disabling, whereas Bukkit
            // removes it from its list and closes it.
            jPlugin.setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", ex);
        }
    }

    public void closeAll() {
        for (PluginClassLoader loader : loaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
                // best effort on shutdown
            }
        }
        loaders.clear();
    }
}
