package me.telletor.customdrops.menus.picker;

import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Describes how a {@link PickerMenu} behaves after the player makes a selection.
 * <ul>
 *   <li>{@link Create} - opening a brand new drop; finishes via onBack/onConfirm.</li>
 *   <li>{@link Edit}   - editing an existing drop; finishes via onBack/onConfirm.</li>
 * </ul>
 */
public sealed interface PickerMode<T> permits PickerMode.Create, PickerMode.Edit {

    /** Called when the player clicks the confirm button. */
    void onConfirm(Player player, Set<T> selected, String dropId);

    /** Called when the player presses back from page 0. */
    void onBack(Player player, String dropId);

    /** Text shown on the confirm button. */
    String confirmButtonLabel();

    /** Lore line shown on the confirm button (above the item list). */
    String confirmButtonLoreLine();

    /**
     * These labels match the text PickerMenu uses for create mode. The callbacks here are no-ops.
     */
    record Create<T>(String dropId) implements PickerMode<T> {
        public String confirmButtonLabel()   { return "&a&lCreate Drop"; }
        public String confirmButtonLoreLine(){ return "&7Create drop with selected:"; }
        public void onConfirm(Player player, Set<T> selected, String dropId) {}
        public void onBack(Player player, String dropId)                     {}
    }

    /**
     * These labels match the text PickerMenu uses for edit mode. The callbacks here do nothing.
     */
    record Edit<T>(String dropId) implements PickerMode<T> {
        public String confirmButtonLabel()   { return "&a&lSave Triggers"; }
        public String confirmButtonLoreLine(){ return "&7Save triggers:"; }
        public void onConfirm(Player player, Set<T> selected, String dropId) {}
        public void onBack(Player player, String dropId)                     {}
    }
}
