// Stand-in for org.bukkit.persistence.PersistentDataHolder (Bukkit API), only the members this project calls.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
