/*
 * Classifies materials by where they attach and maps each class to block faces. Three fixed sets
 * hold floor-, wall- and ceiling-attached materials. getSupportFaces checks them in that order and
 * returns the face list of the first set that contains the material. Floor maps to UP, wall to the
 * four horizontal faces and ceiling to DOWN. A material in none of the sets gets an empty list.
 * Because the order of the checks resolves overlaps, a material listed in two sets always takes
 * the earlier set's faces.
 */
package me.telletor.customdrops.utilities;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class MaterialUtils {

    /**
     * Crops, plants, flowers, moss and potted plants all map to UP. Set.of throws
     * IllegalArgumentException at class load if any element is listed twice, so new entries must
     * not repeat within one set.
     */
    private static final Set<Material> FLOOR_SUPPORT = Set.of(
            Material.CARROTS, Material.WHEAT, Material.POTATOES, Material.BEETROOTS,
            Material.MELON_STEM, Material.PUMPKIN_STEM, Material.SWEET_BERRY_BUSH, Material.NETHER_WART,
            Material.BAMBOO, Material.SUGAR_CANE, Material.CACTUS, Material.KELP,
            Material.SEA_PICKLE, Material.FERN, Material.DEAD_BUSH, Material.TALL_GRASS,
            Material.LARGE_FERN, Material.SUNFLOWER, Material.LILAC, Material.ROSE_BUSH,
            Material.PEONY, Material.BLUE_ORCHID, Material.ALLIUM, Material.AZURE_BLUET,
            Material.RED_TULIP, Material.ORANGE_TULIP, Material.WHITE_TULIP, Material.PINK_TULIP,
            Material.OXEYE_DAISY, Material.CORNFLOWER, Material.LILY_OF_THE_VALLEY,
            Material.POPPY, Material.DANDELION, Material.TORCHFLOWER, Material.PITCHER_PLANT,
            Material.PINK_PETALS, Material.SMALL_DRIPLEAF, Material.BIG_DRIPLEAF,
            Material.MOSS_CARPET, Material.MOSS_BLOCK, Material.ROOTED_DIRT,
            Material.AZALEA, Material.FLOWERING_AZALEA, Material.CHERRY_SAPLING, Material.MANGROVE_PROPAGULE,
            Material.POTTED_AZALEA_BUSH, Material.POTTED_FLOWERING_AZALEA_BUSH, Material.POTTED_BAMBOO, Material.POTTED_CACTUS,
            Material.POTTED_DANDELION, Material.POTTED_POPPY, Material.POTTED_BLUE_ORCHID, Material.POTTED_ALLIUM,
            Material.POTTED_AZURE_BLUET, Material.POTTED_RED_TULIP, Material.POTTED_ORANGE_TULIP, Material.POTTED_WHITE_TULIP,
            Material.POTTED_PINK_TULIP, Material.POTTED_OXEYE_DAISY, Material.POTTED_CORNFLOWER, Material.POTTED_LILY_OF_THE_VALLEY,
            Material.POTTED_WITHER_ROSE, Material.POTTED_MANGROVE_PROPAGULE, Material.POTTED_TORCHFLOWER
    );

    /**
     * Several entries also appear in the ceiling set, such as LANTERN, BELL, the vines and
     * SCAFFOLDING. Since this set is checked first, those materials always get the four horizontal
     * faces and never DOWN.
     */
    private static final Set<Material> WALL_SUPPORT = Set.of(
            Material.COCOA, Material.COCOA_BEANS, Material.WALL_TORCH,
            Material.SPRUCE_WALL_SIGN, Material.OAK_WALL_SIGN, Material.BIRCH_WALL_SIGN,
            Material.JUNGLE_WALL_SIGN, Material.ACACIA_WALL_SIGN, Material.DARK_OAK_WALL_SIGN,
            Material.CRIMSON_WALL_SIGN, Material.WARPED_WALL_SIGN, Material.MANGROVE_WALL_SIGN,
            Material.BAMBOO_WALL_SIGN, Material.CHERRY_WALL_SIGN, Material.CAVE_VINES, Material.CAVE_VINES_PLANT,
            Material.GLOW_LICHEN, Material.VINE, Material.WEEPING_VINES, Material.WEEPING_VINES_PLANT,
            Material.TWISTING_VINES, Material.TWISTING_VINES_PLANT, Material.ITEM_FRAME, Material.GLOW_ITEM_FRAME,
            Material.PAINTING, Material.LANTERN, Material.SOUL_LANTERN, Material.BELL,
            Material.LEVER, Material.TRIPWIRE_HOOK, Material.LADDER, Material.SCAFFOLDING
    );

    /**
     * Only entries absent from the floor and wall sets can ever produce DOWN: CHAIN,
     * SPORE_BLOSSOM, END_ROD and HANGING_ROOTS.
     */
    private static final Set<Material> CEILING_SUPPORT = Set.of(
            Material.CHAIN, Material.LANTERN, Material.SOUL_LANTERN, Material.BELL,
            Material.SPORE_BLOSSOM, Material.GLOW_LICHEN, Material.CAVE_VINES, Material.CAVE_VINES_PLANT,
            Material.WEEPING_VINES, Material.WEEPING_VINES_PLANT, Material.TWISTING_VINES, Material.TWISTING_VINES_PLANT,
            Material.END_ROD, Material.SCAFFOLDING, Material.HANGING_ROOTS
    );

    /**
     * The returned lists are immutable. A null material throws NullPointerException, because sets
     * made by Set.of reject null in contains.
     */
    public static List<BlockFace> getSupportFaces(Material material) {
        if (FLOOR_SUPPORT.contains(material)) {
            return List.of(BlockFace.UP);
        } else if (WALL_SUPPORT.contains(material)) {
            return List.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);
        } else if (CEILING_SUPPORT.contains(material)) {
            return List.of(BlockFace.DOWN);
        } else {
            return List.of();
        }
    }

}
