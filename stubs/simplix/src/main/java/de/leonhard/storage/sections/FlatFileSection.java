// Stand-in for SimplixStorage's de.leonhard.storage.sections.FlatFileSection: a view of one path of a Json
// file; every key is read and written below that path (on the same file, under its lock).
package de.leonhard.storage.sections;

import java.util.Set;

import de.leonhard.storage.Json;
import de.leonhard.storage.internal.DataStorage;

public class FlatFileSection implements DataStorage {

    private final Json flatFile;
    private final String pathPrefix;

    public FlatFileSection(Json flatFile, String pathPrefix) {
        this.flatFile = flatFile;
        this.pathPrefix = pathPrefix;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    private String path(String key) {
        return pathPrefix + "." + key;
    }

    @Override
    public Object get(String key) {
        return flatFile.getAbsolute(path(key));
    }

    @Override
    public void set(String key, Object value) {
        flatFile.setAbsolute(path(key), value, false);
    }

    @Override
    public <T> void setDefault(String key, T value) {
        flatFile.setAbsolute(path(key), value, true);
    }

    @Override
    public boolean contains(String key) {
        return get(key) != null;
    }

    @Override
    public void remove(String key) {
        flatFile.setAbsolute(path(key), null, false);
    }

    public Set<String> singleLayerKeySet() {
        return flatFile.keysAbsolute(pathPrefix, false);
    }

    @Override
    public Set<String> singleLayerKeySet(String key) {
        return flatFile.keysAbsolute(path(key), false);
    }

    public Set<String> keySet() {
        return flatFile.keysAbsolute(pathPrefix, true);
    }

    @Override
    public Set<String> keySet(String key) {
        return flatFile.keysAbsolute(path(key), true);
    }

    @Override
    public FlatFileSection getSection(String key) {
        return new FlatFileSection(flatFile, path(key));
    }
}
