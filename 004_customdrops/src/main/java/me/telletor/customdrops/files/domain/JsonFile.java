package me.telletor.customdrops.files.domain;

import de.leonhard.storage.Json;

import me.telletor.customdrops.CustomDrops;

/**
 * A JSON data file named {@code <name>.json} in the plugin's data folder.
 */
public abstract class JsonFile extends Json {

    public JsonFile(String name) {
        // Needs CustomDrops.getInstance() to be set before any file is built.
        super(name, CustomDrops.getInstance().getDataFolder().getPath());
    }
}
