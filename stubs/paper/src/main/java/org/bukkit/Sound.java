// Stand-in for org.bukkit.Sound (Bukkit API), only the members this project calls; a few constants.
package org.bukkit;

import java.util.Locale;

public enum Sound implements Keyed {
    BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_CHIME, BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_HARP, ENTITY_PLAYER_LEVELUP,
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, UI_BUTTON_CLICK, BLOCK_STONE_BREAK;

    @Override
    public NamespacedKey getKey() {
        // Every underscore becomes a dot here; Bukkit keeps some, as in block.note_block.bass.
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT).replace('_', '.'));
    }
}
