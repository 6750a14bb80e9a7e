// Stand-in for org.bukkit.Registry (Bukkit API), only the members this project calls.
package org.bukkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import org.bukkit.enchantments.Enchantment;

public interface Registry<T extends Keyed> extends Iterable<T> {
    /**
     * These registries are built once from the enum values, in declaration order, instead of being
     * supplied by the server.
     */
    Registry<Enchantment> ENCHANTMENT = new SimpleRegistry<>(Enchantment.values());
    Registry<Particle> PARTICLE_TYPE = new SimpleRegistry<>(Particle.values());

    T get(NamespacedKey key);

    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }

    final class SimpleRegistry<T extends Keyed> implements Registry<T> {
        private final Map<NamespacedKey, T> map = new LinkedHashMap<>();

        public SimpleRegistry(T[] values) {
            for (T value : values) if (value.getKey() != null) map.put(value.getKey(), value);
        }

        @Override
        public T get(NamespacedKey key) { return map.get(key); }

        @Override
        public Iterator<T> iterator() { return map.values().iterator(); }
    }
}
