// Server stand-in: the PersistentDataContainer of items, entities, chunks and worlds (stores primitives like Bukkit).
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public final class SPdc implements PersistentDataContainer, PersistentDataAdapterContext {
    private final Map<NamespacedKey, Object> map = new LinkedHashMap<>();

    @Override
    public synchronized <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        Objects.requireNonNull(key, "The NamespacedKey key cannot be null");
        Objects.requireNonNull(value, "The provided value cannot be null");
        P primitive = type.toPrimitive(value, this);
        if (!type.getPrimitiveType().isInstance(primitive))
            throw new IllegalArgumentException("The primitive " + primitive + " is not a " + type.getPrimitiveType());
        map.put(key, copy(primitive));
    }

    @Override
    public synchronized <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = map.get(key);
        return v != null && type.getPrimitiveType().isInstance(v);
    }

    @Override
    public synchronized boolean has(NamespacedKey key) { return map.containsKey(key); }

    @Override
    public synchronized <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = map.get(key);
        if (v == null) return null;
        if (!type.getPrimitiveType().isInstance(v))
            throw new IllegalArgumentException("The found tag instance (" + v.getClass().getSimpleName() + ") cannot store "
                    + type.getPrimitiveType().getSimpleName());
        C value = type.fromPrimitive(type.getPrimitiveType().cast(copy(v)), this);
        if (!type.getComplexType().isInstance(value))
            throw new IllegalArgumentException("The found object is of the type " + value.getClass().getSimpleName()
                    + ". Expected type " + type.getComplexType().getSimpleName());
        return value;
    }

    @Override
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C z = get(key, type);
        return z != null ? z : defaultValue;
    }

    @Override
    public synchronized Set<NamespacedKey> getKeys() { return new LinkedHashSet<>(map.keySet()); }

    @Override
    public synchronized void remove(NamespacedKey key) { map.remove(key); }

    @Override
    public synchronized boolean isEmpty() { return map.isEmpty(); }

    @Override
    public synchronized void copyTo(PersistentDataContainer other, boolean replace) {
        SPdc target = (SPdc) other;
        for (Map.Entry<NamespacedKey, Object> e : map.entrySet())
            if (replace || !target.map.containsKey(e.getKey())) target.map.put(e.getKey(), copy(e.getValue()));
    }

    @Override
    public PersistentDataAdapterContext getAdapterContext() { return this; }

    @Override
    public PersistentDataContainer newPersistentDataContainer() { return new SPdc(); }

    @Override
    public synchronized byte[] serializeToBytes() throws IOException {
        // The plain map is written as a Java object stream rather than the NBT bytes Paper
        // produces, so bytes from a real server cannot be read here and bytes from this stub
        // cannot be read by a server.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(toPlain());
        }
        return bytes.toByteArray();
    }

    @Override
    public synchronized void readFromBytes(byte[] bytes, boolean clear) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            if (clear) map.clear();
            fromPlain((Map<?, ?>) in.readObject());
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /** Plain form (keys as strings, nested containers as maps) for saving. */
    synchronized LinkedHashMap<String, Object> toPlain() {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<NamespacedKey, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof SPdc p) v = p.toPlain();
            else if (v instanceof PersistentDataContainer[] arr) v = Arrays.stream(arr).map(p -> ((SPdc) p).toPlain()).toArray(Map[]::new);
            out.put(e.getKey().toString(), v);
        }
        return out;
    }

    synchronized void fromPlain(Map<?, ?> plain) {
        for (Map.Entry<?, ?> e : plain.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map<?, ?> m) {
                SPdc p = new SPdc();
                p.fromPlain(m);
                v = p;
            } else if (v instanceof Map<?, ?>[] arr) {
                v = Arrays.stream(arr).map(m -> {
                    SPdc p = new SPdc();
                    p.fromPlain(m);
                    return p;
                }).toArray(PersistentDataContainer[]::new);
            }
            map.put(NamespacedKey.fromString(e.getKey().toString()), v);
        }
    }

    private static Object copy(Object v) {
        if (v instanceof SPdc p) {
            SPdc c = new SPdc();
            p.copyTo(c, true);
            return c;
        }
        if (v instanceof PersistentDataContainer[] arr) return Arrays.stream(arr).map(SPdc::copy).toArray(PersistentDataContainer[]::new);
        if (v instanceof byte[] b) return b.clone();
        if (v instanceof int[] i) return i.clone();
        if (v instanceof long[] l) return l.clone();
        return v;
    }

    @Override
    public synchronized boolean equals(Object o) {
        if (!(o instanceof SPdc other)) return false;
        Map<String, Object> a = toPlain(), b = other.toPlain();
        if (!a.keySet().equals(b.keySet())) return false;
        for (String k : a.keySet()) if (!Objects.deepEquals(a.get(k), b.get(k)) && !a.get(k).equals(b.get(k))) return false;
        return true;
    }

    @Override
    public synchronized int hashCode() { return map.keySet().hashCode(); }

    @Override
    public synchronized String toString() { return toPlain().toString(); }
}
