/*
 * Holds one named setting value of type T; Lombok generates the accessors, and toString gives the
 * concrete class name, a space, then the value.
 */
package me.telletor.customdrops.settings;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Setting<T> {
    private final SettingName settingName;

    private T value;

    protected Setting(SettingName settingName, T value) {
        this.settingName = settingName;
        this.value = value;
    }

    @Override
    public String toString() {
        return getClass().getName() + " " + value;
    }
}
