/*
 * Setting whose value is a list. Its add, remove and contains act directly on the list held as the
 * value, so changes show at once through getValue.
 */
package me.telletor.customdrops.settings.impl;

import java.util.List;

import me.telletor.customdrops.settings.Setting;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

public class ListSetting<T> extends Setting<List<T>> {

    public ListSetting(SettingName settingName, List<T> defaultValue) {
        super(settingName, defaultValue);
    }

    /**
     * Changes the held list in place, so the list given as the default must be modifiable. A fixed
     * list such as List.of throws UnsupportedOperationException.
     */
    public void add(T value) {
        this.getValue().add(value);
    }

    public void remove(T value) {
        this.getValue().remove(value);
    }

    public boolean contains(T value) {
        return this.getValue().contains(value);
    }

    @Override
    public String toString() {
        return getValue().isEmpty()
                ? (getClass().getName())
                : (getClass().getName() + " " + Chat.listToCommaSeperatedStringNoSpace(getValue()));
    }
}
