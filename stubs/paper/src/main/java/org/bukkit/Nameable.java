// Stand-in for org.bukkit.Nameable (Bukkit API), only the members this project calls.
package org.bukkit;

public interface Nameable {
    String getCustomName();

    void setCustomName(String name);
}
