// Stand-in for org.bukkit.Registry (Bukkit API), only the members this project calls.
package org.bukkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.potion.PotionEffectType;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Enchantment> ENCHANTMENT = new SimpleRegistry<>(Enchantment.values());
    Registry<Particle> PARTICLE_TYPE = new SimpleRegistry<>(Particle.values());
    Registry<Material> MATERIAL = new SimpleRegistry<>(Material.values());
    Registry<EntityType> ENTITY_TYPE = new SimpleRegistry<>(EntityType.values());
    Registry<Attribute> ATTRIBUTE = new SimpleRegistry<>(Attribute.values());
    Registry<Sound> SOUNDS = new SimpleRegistry<>(Sound.values());
    Registry<PotionEffectType> EFFECT = new SimpleRegistry<>(PotionEffectType.values());

    T get(NamespacedKey key);

    default T getOrThrow(NamespacedKey key) {
        T value = get(key);
        if (value == null) throw new IllegalArgumentException("No registry entry found for key " + key);
        return value;
    }

    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }

    default T match(String input) {
        String filtered = input.toLowerCase(Locale.ROOT).replaceAll("\\s+", "_");
        NamespacedKey key = NamespacedKey.fromString(filtered);
        return key == null ? null : get(key);
    }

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
