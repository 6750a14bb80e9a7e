// Stand-in for org.bukkit.NamespacedKey (Bukkit API), only the members this project calls.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    public static final String BUKKIT = "bukkit";
    private static final Pattern NS = Pattern.compile("[a-z0-9._-]+");
    private static final Pattern KEY = Pattern.compile("[a-z0-9/._-]+");
    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        // No length limit is checked here; Bukkit also rejects a key whose namespace:key form
        // reaches 256 characters.
        if (namespace == null || !NS.matcher(namespace).matches())
            throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        if (key == null || !KEY.matcher(key).matches())
            throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public String getNamespace() { return namespace; }

    public String getKey() { return key; }

    @Override
    public int hashCode() { return namespace.hashCode() * 47 + key.hashCode(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public String toString() { return namespace + ":" + key; }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey(MINECRAFT, key); }

    public static NamespacedKey fromString(String string, Plugin defaultNamespace) {
        // Null or empty input gives null here, whereas Bukkit throws IllegalArgumentException for
        // it.
        if (string == null || string.isEmpty()) return null;
        String[] parts = string.split(":", 3);
        if (parts.length > 2) return null;
        String k = parts.length == 2 ? parts[1] : parts[0];
        if (!KEY.matcher(k).matches()) return null;
        if (parts.length == 1) return defaultNamespace != null ? new NamespacedKey(defaultNamespace, k) : minecraft(k);
        if (parts[0].isEmpty()) return defaultNamespace != null ? new NamespacedKey(defaultNamespace, k) : minecraft(k);
        if (!NS.matcher(parts[0]).matches()) return null;
        return new NamespacedKey(parts[0], k);
    }

    public static NamespacedKey fromString(String key) { return fromString(key, null); }
}
