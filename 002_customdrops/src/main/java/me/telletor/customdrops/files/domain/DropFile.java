package me.telletor.customdrops.files.domain;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.telletor.customdrops.drops.domain.Drop;

/**
 * Reads and writes drop rules in a JSON file, each under its id as top-level key.
 */
public abstract class DropFile extends JsonFile {

    public DropFile(String name) {
        super(name);
    }

    /**
     * Clears the drop's dirty flag, then writes every part of it; a change made during the write
     * marks it dirty again, so the save that change starts is not skipped.
     */
    protected synchronized void save(final Drop drop) {
        drop.setDirty(false);

        saveSettings(drop);
        saveConditions(drop);
        saveActions(drop);
    }

    public synchronized void delete(final String dropId) {
        super.remove(String.valueOf(dropId));
    }

    /**
     * Fills a freshly built drop from the file: its settings map (loot ids resolve through the
     * loot handler, so loot must be loaded first), then its Xenith condition and action ids.
     */
    public void setDrop(final Drop drop) {
        final String dropId = drop.getId();

        drop.getSettingHolder().populateFromFile(getSettings(dropId));
        setXenithIds(drop);
    }

    private void saveSettings(final Drop drop) {
        final String dropId = drop.getId();

        set(dropId + ".settings", drop.getSettingHolder().serializeToMap());
    }

    /**
     * Condition and action ids are written only while the drop has a Xenith delegate, so ids saved
     * earlier stay in the file when Xenith is absent.
     */
    private void saveConditions(final Drop drop) {
        drop.getXenithDelegate().ifPresent(delegate -> set(drop.getId() + ".conditions", delegate.getConditionIds()));
    }

    private void saveActions(final Drop drop) {
        drop.getXenithDelegate().ifPresent(delegate -> set(drop.getId() + ".actions", delegate.getActionIds()));
    }

    public void setXenithIds(final Drop drop) {
        final String dropId = drop.getId();

        drop.getXenithDelegate().ifPresent(delegate -> delegate.loadIds(getConditions(dropId), getActions(dropId)));
    }

    public Map<String, String> getSettings(String dropId) {
        final Map<String, String> settings = new LinkedHashMap<>();

        singleLayerKeySet(dropId + ".settings").forEach(key -> settings.put(key, getString(dropId + ".settings." + key)));
        return settings;
    }

    public List<String> getConditions(String dropId) {
        return getStringList(dropId + ".conditions");
    }

    public List<String> getActions(String dropId) {
        return getStringList(dropId + ".actions");
    }

    public Set<String> getKeys() {
        return this.singleLayerKeySet();
    }
}
