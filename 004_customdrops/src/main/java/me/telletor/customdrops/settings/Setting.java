/*
 * Pairs a SettingName with a changeable value, and leaves turning that value into text to the
 * name's serializer.
 */
package me.telletor.customdrops.settings;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Setting<T> {

    private final SettingName name;
    @Setter private T value;

    public Setting(SettingName name, T value) {
        this.name = name;
        this.value = value;
    }

    public String serialize() {
        return name.serialize(value);
    }
}
