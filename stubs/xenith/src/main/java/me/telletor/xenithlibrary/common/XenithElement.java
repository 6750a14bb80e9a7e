// Stand-in for the Xenith library (the maker's own; written only from CustomDrops' calls): what actions and
// conditions share, an id, a type key "NAMESPACE:TYPE" and string settings.
package me.telletor.xenithlibrary.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class XenithElement {

    private final String id;
    private final Map<String, String> settings;
    private String typeKey;

    protected XenithElement(String id, Map<String, String> settings) {
        this.id = id;
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings == null ? Map.of() : settings));
    }

    public String getId() {
        return id;
    }

    /** "NAMESPACE:TYPE", set by the registry that created this instance. */
    public String getTypeKey() {
        return typeKey;
    }

    void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    /** The setting, or "" when it is absent. */
    protected String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    /** {@code id (TYPE) key=value, ...} as the list commands print it. */
    public String describe() {
        return describe(id, typeKey, settings);
    }

    static String describe(String id, String typeKey, Map<String, String> settings) {
        String line = id + " (" + typeKey + ")";
        if (settings.isEmpty()) return line;
        return line + " " + settings.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(", "));
    }
}
