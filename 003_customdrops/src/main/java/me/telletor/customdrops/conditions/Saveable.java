/*
 * Lets a type write its state to and read it back from a JsonFile.
 */
package me.telletor.customdrops.conditions;

import me.telletor.customdrops.files.domain.JsonFile;

public interface Saveable {

    void save(JsonFile file);

    void load(JsonFile file);
}
