// Stand-in for org.bukkit.persistence.PersistentDataAdapterContext (Bukkit API), only the members this project calls.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
    PersistentDataContainer newPersistentDataContainer();
}
