package me.telletor.customdrops.renderer.display;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * One extra display of a shape: a text label, a block or an item at a location.
 */
public record DisplayInfo(Type type, Location location, @Nullable String text, @Nullable Material material,
                          @Nullable ItemStack item) {

    /**
     * Only the field for the type is set; the other two are null.
     */
    public enum Type { TEXT, BLOCK, ITEM }

    public static DisplayInfo text(Location location, String text) {
        return new DisplayInfo(Type.TEXT, location, text, null, null);
    }

    public static DisplayInfo block(Location location, Material material) {
        return new DisplayInfo(Type.BLOCK, location, null, material, null);
    }

    public static DisplayInfo item(Location location, ItemStack item) {
        return new DisplayInfo(Type.ITEM, location, null, null, item);
    }
}
