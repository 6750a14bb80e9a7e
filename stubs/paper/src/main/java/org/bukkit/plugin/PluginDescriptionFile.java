// Stand-in for org.bukkit.plugin.PluginDescriptionFile (Bukkit API), only the members this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private String name, main, version, description, website, prefix, apiVersion;
    private List<String> depend = List.of(), softDepend = List.of(), loadBefore = List.of(), authors = List.of();
    private Map<String, Map<String, Object>> commands = Map.of();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException { load(new Yaml().load(stream)); }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException { load(new Yaml().load(reader)); }

    /**
     * Unlike Bukkit, which throws IllegalArgumentException for a name with characters outside
     * letters, digits, space, underscore, dot and hyphen, this constructor checks nothing.
     */
    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    private void load(Object loaded) throws InvalidDescriptionException {
        if (!(loaded instanceof Map<?, ?> map)) throw new InvalidDescriptionException("plugin.yml is not a map");
        name = string(map, "name", true);
        if (!name.matches("^[A-Za-z0-9 _.-]+$")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        name = name.replace(' ', '_');
        main = string(map, "main", true);
        if (main.startsWith("org.bukkit.")) throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
        version = string(map, "version", true);
        description = string(map, "description", false);
        website = string(map, "website", false);
        prefix = string(map, "prefix", false);
        apiVersion = string(map, "api-version", false);
        depend = list(map, "depend");
        softDepend = list(map, "softdepend");
        loadBefore = list(map, "loadbefore");
        List<String> a = new ArrayList<>();
        if (map.get("author") != null) a.add(map.get("author").toString());
        // Here list() also turns spaces in authors entries into underscores, while Bukkit keeps
        // author names as written.
        a.addAll(list(map, "authors"));
        authors = a;
        // A commands value that is not a map is silently ignored here, where Bukkit throws
        // InvalidDescriptionException.
        if (map.get("commands") instanceof Map<?, ?> c) commands = (Map<String, Map<String, Object>>) new LinkedHashMap<>(c);
    }

    private static String string(Map<?, ?> map, String key, boolean required) throws InvalidDescriptionException {
        Object v = map.get(key);
        if (v == null && required) throw new InvalidDescriptionException(key + " is not defined");
        return v == null ? null : v.toString();
    }

    private static List<String> list(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object v = map.get(key);
        if (v == null) return List.of();
        if (!(v instanceof Iterable<?> it)) throw new InvalidDescriptionException(key + " is of wrong type");
        List<String> out = new ArrayList<>();
        for (Object o : it) out.add(o.toString().replace(' ', '_'));
        return out;
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public String getDescription() { return description; }

    public String getWebsite() { return website; }

    public List<String> getAuthors() { return authors; }

    public List<String> getDepend() { return depend; }

    public List<String> getSoftDepend() { return softDepend; }

    public List<String> getLoadBefore() { return loadBefore; }

    public String getPrefix() { return prefix; }

    public String getAPIVersion() { return apiVersion; }

    public Map<String, Map<String, Object>> getCommands() { return commands; }

    public String getFullName() { return name + " v" + version; }
}
