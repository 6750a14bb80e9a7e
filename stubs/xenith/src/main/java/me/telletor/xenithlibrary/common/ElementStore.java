// Stand-in for the Xenith library (the maker's own; written only from CustomDrops' calls): the registry behind
// ActionRegistry and ConditionRegistry, holding the types, the live instances and their file in the data folder.
package me.telletor.xenithlibrary.common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import me.telletor.xenithlibrary.XenithLibrary;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * File layout ({@code actions.yml} / {@code conditions.yml}): {@code <id>: {type: NAMESPACE:TYPE, settings: {key: value}}}.
 * Ids and setting keys may not hold '.', the file's path separator.
 */
public final class ElementStore<T extends XenithElement> {

    @FunctionalInterface
    public interface Factory<T> {
        T create(String id, Map<String, String> settings);
    }

    private record Saved(String typeKey, Map<String, String> settings) {
    }

    public static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");

    private final String kind;
    private final String fileName;
    private final Map<String, Factory<? extends T>> factories = new LinkedHashMap<>();
    private final Map<String, Material> icons = new LinkedHashMap<>();
    private final Map<String, T> instances = new LinkedHashMap<>();
    private final Map<String, T> instancesView = Collections.unmodifiableMap(instances);
    private final Map<String, Saved> waiting = new LinkedHashMap<>();
    private File folder;

    public ElementStore(String kind, String fileName) {
        this.kind = kind;
        this.fileName = fileName;
    }

    /** "action" or "condition", used in messages. */
    public String getKind() {
        return kind;
    }

    public void registerType(String typeKey, Factory<? extends T> factory, Material icon) {
        String key = typeKey.toUpperCase(Locale.ROOT);
        if (factories.put(key, factory) != null) XenithLibrary.log().info("Replaced " + kind + " type " + key);
        icons.put(key, icon);
    }

    public List<String> typeKeys() {
        return new ArrayList<>(factories.keySet());
    }

    /** The registered key for "NS:TYPE" or a bare "TYPE" that only one namespace has; null if none. */
    public String resolveType(String input) {
        String in = input.trim().toUpperCase(Locale.ROOT);
        if (factories.containsKey(in)) return in;
        List<String> found = factories.keySet().stream().filter(k -> k.substring(k.indexOf(':') + 1).equals(in)).toList();
        return found.size() == 1 ? found.get(0) : null;
    }

    public Material icon(String typeKey) {
        Material icon = typeKey == null ? null : icons.get(typeKey);
        return icon != null ? icon : Material.PAPER;
    }

    /** Live, read-only view: id -> instance. */
    public Map<String, T> instances() {
        return instancesView;
    }

    public boolean exists(String id) {
        return instances.containsKey(id) || waiting.containsKey(id);
    }

    /** Creates, stores and saves a new instance; refuses a taken or malformed id and an unknown type. */
    public T create(String id, String typeKey, Map<String, String> settings) {
        if (id == null || !NAME.matcher(id).matches())
            throw new IllegalArgumentException("an id may only hold letters, digits, '_' and '-'");
        if (exists(id)) throw new IllegalArgumentException("the " + kind + " id '" + id + "' is taken");
        String key = typeKey == null ? null : resolveType(typeKey);
        if (key == null) throw new IllegalArgumentException("unknown " + kind + " type '" + typeKey + "'");
        T created = instantiate(id, key, settings);
        instances.put(id, created);
        save();
        return created;
    }

    /** Instantiates the saved instances whose type is registered by now. */
    public void resolveWaiting() {
        var it = waiting.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            Saved saved = entry.getValue();
            if (!factories.containsKey(saved.typeKey())) continue;
            try {
                instances.put(entry.getKey(), instantiate(entry.getKey(), saved.typeKey(), saved.settings()));
                it.remove();
            } catch (RuntimeException e) {
                XenithLibrary.log().warning("Could not load " + kind + " " + entry.getKey() + ": " + e.getMessage());
            }
        }
    }

    /** One line per instance: {@code id (TYPE) key=value, ...}; those still waiting for their type are marked. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        instances.values().forEach(element -> lines.add(element.describe()));
        waiting.forEach((id, saved) -> lines.add(XenithElement.describe(id, saved.typeKey(), saved.settings())
                + " [type not registered]"));
        return lines;
    }

    private T instantiate(String id, String key, Map<String, String> settings) {
        T created = factories.get(key).create(id, new LinkedHashMap<>(settings));
        if (created == null) throw new IllegalArgumentException("type " + key + " made no " + kind);
        created.setTypeKey(key);
        return created;
    }

    public void load(File dataFolder) {
        this.folder = dataFolder;
        File file = new File(dataFolder, fileName);
        if (file.exists()) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String id : yaml.getKeys(false)) {
                if (instances.containsKey(id)) continue;
                Map<String, String> settings = new LinkedHashMap<>();
                ConfigurationSection section = yaml.getConfigurationSection(id + ".settings");
                if (section != null) section.getKeys(false).forEach(k -> settings.put(k, section.getString(k)));
                String type = yaml.getString(id + ".type", "");
                waiting.put(id, new Saved(type.toUpperCase(Locale.ROOT), settings));
            }
        }
        resolveWaiting();
    }

    public void save() {
        if (folder == null) {
            XenithLibrary.log().warning("Xenith is not enabled; " + fileName + " not saved");
            return;
        }
        YamlConfiguration yaml = new YamlConfiguration();
        instances.values().forEach(e -> write(yaml, e.getId(), e.getTypeKey(), e.getSettings()));
        waiting.forEach((id, saved) -> write(yaml, id, saved.typeKey(), saved.settings()));
        try {
            folder.mkdirs();
            yaml.save(new File(folder, fileName));
        } catch (IOException e) {
            XenithLibrary.log().severe("Could not save " + fileName + ": " + e.getMessage());
        }
    }

    private static void write(YamlConfiguration yaml, String id, String typeKey, Map<String, String> settings) {
        yaml.set(id + ".type", typeKey);
        settings.forEach((k, v) -> yaml.set(id + ".settings." + k, v));
    }
}
