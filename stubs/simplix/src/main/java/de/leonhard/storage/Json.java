// Stand-in for SimplixStorage's de.leonhard.storage.Json: a JSON file <path>/<name>.json (created if absent,
// read back on construction) held as a nested map addressed by dotted paths ("a.b.c"). Every set/remove
// rewrites the file as pretty JSON through Gson. setPathPrefix(p) makes every key-taking method work on
// "p.<key>"; the no-argument singleLayerKeySet()/keySet() always list the whole file. All access is
// synchronized on this object. Values are stored as JSON would give them back: enums as names, maps and
// objects as nested maps, collections as lists, whole numbers as Integer/Long, other numbers as Double.
package de.leonhard.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.leonhard.storage.internal.DataStorage;
import de.leonhard.storage.sections.FlatFileSection;

public class Json implements DataStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
            .serializeSpecialFloatingPointValues().create();

    private final File file;
    private final Map<String, Object> data;
    private String pathPrefix;

    public Json(String name, String path) {
        this.file = new File(path, name.endsWith(".json") ? name : name + ".json");
        try {
            if (file.isFile() && file.length() > 0) {
                JsonElement root = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
                Object tree = root.isJsonObject() ? fromTree(root) : root.isJsonNull() ? new LinkedHashMap<>() : null;
                if (tree == null) throw new IllegalStateException("Not a JSON object: " + file);
                @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) tree;
                this.data = map;
            } else {
                this.data = new LinkedHashMap<>();
                write();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public synchronized String getPathPrefix() {
        return pathPrefix;
    }

    public synchronized void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    private synchronized String finalKey(String key) {
        return pathPrefix == null || pathPrefix.isEmpty() ? key : pathPrefix + "." + key;
    }

    @Override
    public Object get(String key) {
        return getAbsolute(finalKey(key));
    }

    @Override
    public void set(String key, Object value) {
        setAbsolute(finalKey(key), value, false);
    }

    @Override
    public <T> void setDefault(String key, T value) {
        setAbsolute(finalKey(key), value, true);
    }

    @Override
    public boolean contains(String key) {
        return get(key) != null;
    }

    @Override
    public void remove(String key) {
        setAbsolute(finalKey(key), null, false);
    }

    public Set<String> singleLayerKeySet() {
        return keysAbsolute("", false);
    }

    @Override
    public Set<String> singleLayerKeySet(String key) {
        return keysAbsolute(finalKey(key), false);
    }

    public Set<String> keySet() {
        return keysAbsolute("", true);
    }

    @Override
    public Set<String> keySet(String key) {
        return keysAbsolute(finalKey(key), true);
    }

    @Override
    public FlatFileSection getSection(String key) {
        return new FlatFileSection(this, finalKey(key));
    }

    // ---- access by full path, ignoring the path prefix (used by the methods above and by FlatFileSection)

    /** The value at the full dotted path, or null ("" is the whole file). */
    public synchronized Object getAbsolute(String path) {
        Object node = data;
        if (path.isEmpty()) return node;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(part);
        }
        return node;
    }

    /** Stores (null removes) the value at the full path, creating maps on the way, and writes the file. */
    @SuppressWarnings("unchecked")
    public synchronized void setAbsolute(String path, Object value, boolean onlyIfAbsent) {
        if (onlyIfAbsent && getAbsolute(path) != null) return;
        String[] parts = path.split("\\.");
        Map<String, Object> node = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (Map<String, Object>) next;
        }
        Object stored = normalize(value);
        if (stored == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], stored);
        write();
    }

    /** The keys directly under the full path (deep: the dotted paths of all values below it). */
    public synchronized Set<String> keysAbsolute(String path, boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        if (getAbsolute(path) instanceof Map<?, ?> map) collectKeys(map, "", deep, keys);
        return keys;
    }

    private static void collectKeys(Map<?, ?> map, String prefix, boolean deep, Set<String> out) {
        map.forEach((k, v) -> {
            if (deep && v instanceof Map<?, ?> child && !child.isEmpty()) collectKeys(child, prefix + k + ".", true, out);
            else out.add(prefix + k);
        });
    }

    private void write() {
        try {
            Path target = file.toPath().toAbsolutePath();
            Files.createDirectories(target.getParent());
            Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(data), StandardCharsets.UTF_8);
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + file, e);
        }
    }

    /** The value as it reads back from JSON. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number n) return number(n);
        if (value instanceof Character || value instanceof Enum<?>) return value instanceof Enum<?> e ? e.name() : value.toString();
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> {
                Object n = normalize(v);
                if (n != null) out.put(String.valueOf(k), n);
            });
            return out;
        }
        if (value instanceof Iterable<?> it) {
            List<Object> out = new ArrayList<>();
            it.forEach(v -> out.add(normalize(v)));
            return out;
        }
        if (value.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) out.add(normalize(Array.get(value, i)));
            return out;
        }
        try {
            return fromTree(GSON.toJsonTree(value));
        } catch (RuntimeException e) {
            return value.toString();
        }
    }

    private static Object fromTree(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> out = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> {
                Object v = fromTree(en.getValue());
                if (v != null) out.put(en.getKey(), v);
            });
            return out;
        }
        if (e.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            e.getAsJsonArray().forEach(v -> out.add(fromTree(v)));
            return out;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return number(p.getAsNumber());
        return p.getAsString();
    }

    /** Whole numbers as Integer (Long if too big), others as Double. */
    private static Object number(Number n) {
        if (n instanceof Double || n instanceof Float) {
            return Double.parseDouble(n.toString());
        }
        if (n instanceof Integer || n instanceof Short || n instanceof Byte || n instanceof Long) {
            long l = n.longValue();
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        String s = n.toString();
        if (s.matches("-?\\d+")) {
            try {
                long l = Long.parseLong(s);
                return l == (int) l ? (Object) (int) l : (Object) l;
            } catch (NumberFormatException ignored) {
                // too big for a long: kept as a double below
            }
        }
        return Double.parseDouble(s);
    }
}
