// Stand-in for org.bukkit.plugin.java.PluginClassLoader (Bukkit internals): child-first for the plugin's own jar,
// then the other plugins' jars, then the server only for the API packages, then the JDK.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    static final String[] SERVER_PACKAGES = {"java.", "org.bukkit.", "standin.server.", "org.yaml.snakeyaml.", "com.google.gson.", "org.joml."};
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final JavaPluginLoader loader;
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    JavaPlugin plugin;
    private JavaPlugin pluginInit;

    PluginClassLoader(JavaPluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder, File file)
            throws IOException {
        super(new URL[] {file.toURI().toURL()}, ClassLoader.getPlatformClassLoader());
        this.loader = loader;
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
    }

    JavaPlugin createPlugin() throws ReflectiveOperationException {
        Class<?> jarClass = Class.forName(description.getMain(), true, this);
        Class<? extends JavaPlugin> pluginClass = jarClass.asSubclass(JavaPlugin.class);
        plugin = pluginClass.getDeclaredConstructor().newInstance();
        return plugin;
    }

    PluginDescriptionFile getDescription() { return description; }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        return loadClass0(name, resolve, true);
    }

    /**
     * Bukkit's loader asks its parent, the server's class loader, before its own jar for every
     * name, while here only names under SERVER_PACKAGES go to the server's loader.
     */
    private Class<?> loadClass0(String name, boolean resolve, boolean checkOthers) throws ClassNotFoundException {
        for (String p : SERVER_PACKAGES)
            if (name.startsWith(p)) return Class.forName(name, false, JavaPluginLoader.class.getClassLoader());
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException ignored) {
                    // not in this jar
                }
            }
            if (c == null && checkOthers) c = loader.getClassByName(name, this);
            if (c == null) c = ClassLoader.getPlatformClassLoader().loadClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    Class<?> findOwnClass(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c != null) return c.getClassLoader() == this ? c : null;
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    synchronized void initialize(JavaPlugin javaPlugin) {
        if (javaPlugin.getClass().getClassLoader() != this) throw new IllegalArgumentException("Cannot initialize plugin outside of this class loader");
        if (this.plugin != null || this.pluginInit != null) throw new IllegalArgumentException("Plugin already initialized!");
        this.pluginInit = javaPlugin;
        javaPlugin.init(server, description, dataFolder, file, this);
    }

    @Override
    public String toString() { return "PluginClassLoader{plugin=" + description.getFullName() + "}"; }
}
