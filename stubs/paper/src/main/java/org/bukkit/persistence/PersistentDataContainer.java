// Stand-in for org.bukkit.persistence.PersistentDataContainer (Bukkit API), only the members this project calls.
package org.bukkit.persistence;

import java.io.IOException;
import java.util.Set;
import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type);

    boolean has(NamespacedKey key);

    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);

    <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue);

    Set<NamespacedKey> getKeys();

    void remove(NamespacedKey key);

    boolean isEmpty();

    void copyTo(PersistentDataContainer other, boolean replace);

    PersistentDataAdapterContext getAdapterContext();

    byte[] serializeToBytes() throws IOException;

    void readFromBytes(byte[] bytes, boolean clear) throws IOException;

    default void readFromBytes(byte[] bytes) throws IOException { readFromBytes(bytes, true); }
}
