// Stand-in for org.bukkit.Keyed (Bukkit API), only the members this project calls.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
