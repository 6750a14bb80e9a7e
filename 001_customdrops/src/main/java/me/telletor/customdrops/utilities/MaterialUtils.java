/*
 * Tells whether a material is one of a fixed set of block types listed here, using a linear scan
 * of an array on every call.
 */
package me.telletor.customdrops.utilities;

import org.bukkit.Material;

import static org.bukkit.Material.*;

public class MaterialUtils {

    /**
     * Only membership counts here. Order and grouping change no result, and a material left out of
     * the list is reported as false.
     */
    private static final Material[] supportedBlockMaterials = {
            TORCH, REDSTONE_TORCH,
            SUGAR_CANE, CACTUS,
            BAMBOO,
            LADDER, SCAFFOLDING, VINE,
            CARROTS, POTATOES, BEETROOTS, WHEAT,
            MELON_STEM, PUMPKIN_STEM,
            DANDELION, POPPY, OXEYE_DAISY, CORNFLOWER, ALLIUM, BLUE_ORCHID, AZURE_BLUET,
            RED_TULIP, ORANGE_TULIP, WHITE_TULIP, PINK_TULIP, LILY_OF_THE_VALLEY,
            ROSE_BUSH, PEONY, SUNFLOWER, LILAC,
            SNOW,
            RAIL, POWERED_RAIL, DETECTOR_RAIL, ACTIVATOR_RAIL,
            OAK_BUTTON, SPRUCE_BUTTON, BIRCH_BUTTON, JUNGLE_BUTTON, ACACIA_BUTTON, DARK_OAK_BUTTON,
            STONE_PRESSURE_PLATE, LIGHT_WEIGHTED_PRESSURE_PLATE, HEAVY_WEIGHTED_PRESSURE_PLATE,
            WHITE_CARPET, ORANGE_CARPET, MAGENTA_CARPET, LIGHT_BLUE_CARPET, YELLOW_CARPET,
            LIME_CARPET, PINK_CARPET, GRAY_CARPET, LIGHT_GRAY_CARPET, CYAN_CARPET, PURPLE_CARPET, BLUE_CARPET,
            BROWN_CARPET, GREEN_CARPET, RED_CARPET, BLACK_CARPET,
            SWEET_BERRY_BUSH
    };

    public static boolean requiresSupport(Material material) {
        // AIR returns false before the scan. A null material matches no entry and also ends in
        // false.
        if (material == AIR) return false;
        for (Material supportedBlockMaterial : supportedBlockMaterials) {
            if (material == supportedBlockMaterial) return true;
        }
        return false;
    }
}
