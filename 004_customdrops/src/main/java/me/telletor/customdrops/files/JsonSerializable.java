package me.telletor.customdrops.files;

import me.telletor.customdrops.files.domain.JsonFile;

/**
 * Something that writes its own state into a JsonFile.
 */
public interface JsonSerializable {

    /**
     * Writes into the file passed in; that file is owned by the caller.
     */
    void serialize(JsonFile jsonFile);
}
