package me.telletor.customdrops.utilities;

import java.util.Objects;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.DoneButton;
import me.telletor.customdrops.items.menu.navigation.NextButton;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Checks and clean-ups on item meta.
 */
public class ItemMetaUtils {

    /**
     * isWandItem only accepts items that carry exactly this value.
     */
    public static final int WAND_CUSTOM_MODEL_DATA = 696976969;

    /**
     * A copy of the item without the id InventoryFramework stores on menu items, so items taken
     * from a menu stack with ordinary ones.
     */
    public static ItemStack removeIfNbtData(ItemStack itemStack) {
        if (itemStack == null) return null;
        // The work is done on a copy; the item passed in keeps its id.
        ItemStack copy = itemStack.clone();
        ItemMeta meta = copy.getItemMeta();
        if (meta == null) return copy;
        // InventoryFramework keys its id by the plugin that ships it, which is this plugin.
        NamespacedKey key = new NamespacedKey(CustomDrops.getInstance(), "IF-uuid");
        meta.getPersistentDataContainer().remove(key);
        copy.setItemMeta(meta);
        return copy;
    }

    public static boolean isDropNothingItem(ItemStack itemStack) {
        // A new reference item is built on every call. The match uses type and display name only;
        // lore and other meta are ignored.
        return looksLike(itemStack, new DropNothingItem().build());
    }

    /**
     * True for menu border glass (named " ") and for the Next, Back and Done buttons.
     */
    public static boolean isNavigationItem(ItemStack itemStack) {
        if (itemStack == null || itemStack.getItemMeta() == null) return false;
        ItemMeta meta = itemStack.getItemMeta();
        // Any pane colour counts because the check is on the material name suffix, e.g.
        // "GRAY_STAINED_GLASS_PANE". A pane with any other name is not treated as navigation.
        if (itemStack.getType().name().endsWith("STAINED_GLASS_PANE") && meta.hasDisplayName() && meta.getDisplayName().equals(" ")) {
            return true;
        }
        return looksLike(itemStack, new NextButton().build())
                || looksLike(itemStack, new BackButton().build())
                || looksLike(itemStack, new DoneButton().build());
    }

    /**
     * The region wand: a chirp music disc with the wand's custom model data.
     */
    public static boolean isWandItem(ItemStack itemStack) {
        if (itemStack == null || itemStack.getType() != Material.MUSIC_DISC_CHIRP) return false;
        ItemMeta meta = itemStack.getItemMeta();
        return meta != null && meta.hasCustomModelData() && meta.getCustomModelData() == WAND_CUSTOM_MODEL_DATA;
    }

    // Same type and same display name.
    private static boolean looksLike(ItemStack itemStack, ItemStack reference) {
        if (itemStack == null || itemStack.getType() != reference.getType()) return false;
        ItemMeta meta = itemStack.getItemMeta();
        ItemMeta referenceMeta = reference.getItemMeta();
        // If either item has no meta, they match only when both have none.
        if (meta == null || referenceMeta == null) return meta == referenceMeta;
        // An item without a display name never matches.
        return meta.hasDisplayName() && Objects.equals(meta.getDisplayName(), referenceMeta.getDisplayName());
    }
}
