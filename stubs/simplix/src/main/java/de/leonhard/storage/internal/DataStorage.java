// Stand-in for SimplixStorage's de.leonhard.storage.internal.DataStorage: the getters and setters shared by
// Json and FlatFileSection. Keys are dotted paths ("a.b.c"); typed getters convert what is stored and give
// "", 0, false or an empty list for a missing key.
package de.leonhard.storage.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import de.leonhard.storage.sections.FlatFileSection;

public interface DataStorage {

    /** The stored value (String, Boolean, Integer, Long, Double, List or Map), or null. */
    Object get(String key);

    /** Stores value under key; null removes the key. */
    void set(String key, Object value);

    /** Stores value only if key holds nothing yet. */
    <T> void setDefault(String key, T value);

    boolean contains(String key);

    void remove(String key);

    /** The keys directly under key. */
    Set<String> singleLayerKeySet(String key);

    /** The dotted paths of all values under key. */
    Set<String> keySet(String key);

    FlatFileSection getSection(String key);

    default String getString(String key) {
        Object o = get(key);
        return o == null ? "" : String.valueOf(o);
    }

    default int getInt(String key) {
        return (int) getLong(key);
    }

    default long getLong(String key) {
        Object o = get(key);
        if (o instanceof Number n) return n.longValue();
        if (o instanceof String s && !s.isBlank()) return (long) Double.parseDouble(s.trim());
        return 0L;
    }

    default double getDouble(String key) {
        Object o = get(key);
        if (o instanceof Number n) return n.doubleValue();
        if (o instanceof String s && !s.isBlank()) return Double.parseDouble(s.trim());
        return 0D;
    }

    default boolean getBoolean(String key) {
        Object o = get(key);
        return o instanceof Boolean b ? b : o instanceof String s && Boolean.parseBoolean(s.trim());
    }

    default List<?> getList(String key) {
        Object o = get(key);
        return o instanceof List<?> l ? new ArrayList<>(l) : new ArrayList<>();
    }

    default List<String> getStringList(String key) {
        List<String> out = new ArrayList<>();
        for (Object o : getList(key)) out.add(String.valueOf(o));
        return out;
    }
}
