// Server stand-in: the small, fixed "vanilla" tables the console's game actions use (block drops and exp, mob drops,
// exp and health). Fixed values (no randomness, fortune and looting ignored) keep test runs deterministic.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

final class Vanilla {
    private Vanilla() {}

    private static final Map<Material, Object[]> ORE_DROPS = Map.ofEntries(
            Map.entry(Material.COAL_ORE, new Object[] {Material.COAL, 1}), Map.entry(Material.DEEPSLATE_COAL_ORE, new Object[] {Material.COAL, 1}),
            Map.entry(Material.IRON_ORE, new Object[] {Material.RAW_IRON, 1}), Map.entry(Material.DEEPSLATE_IRON_ORE, new Object[] {Material.RAW_IRON, 1}),
            Map.entry(Material.COPPER_ORE, new Object[] {Material.RAW_COPPER, 2}),
            Map.entry(Material.DEEPSLATE_COPPER_ORE, new Object[] {Material.RAW_COPPER, 2}),
            Map.entry(Material.GOLD_ORE, new Object[] {Material.RAW_GOLD, 1}), Map.entry(Material.DEEPSLATE_GOLD_ORE, new Object[] {Material.RAW_GOLD, 1}),
            Map.entry(Material.REDSTONE_ORE, new Object[] {Material.REDSTONE, 4}),
            Map.entry(Material.DEEPSLATE_REDSTONE_ORE, new Object[] {Material.REDSTONE, 4}),
            Map.entry(Material.LAPIS_ORE, new Object[] {Material.LAPIS_LAZULI, 4}),
            Map.entry(Material.DEEPSLATE_LAPIS_ORE, new Object[] {Material.LAPIS_LAZULI, 4}),
            Map.entry(Material.DIAMOND_ORE, new Object[] {Material.DIAMOND, 1}), Map.entry(Material.DEEPSLATE_DIAMOND_ORE, new Object[] {Material.DIAMOND, 1}),
            Map.entry(Material.EMERALD_ORE, new Object[] {Material.EMERALD, 1}), Map.entry(Material.DEEPSLATE_EMERALD_ORE, new Object[] {Material.EMERALD, 1}),
            Map.entry(Material.NETHER_QUARTZ_ORE, new Object[] {Material.QUARTZ, 1}),
            Map.entry(Material.NETHER_GOLD_ORE, new Object[] {Material.GOLD_NUGGET, 2}),
            Map.entry(Material.STONE, new Object[] {Material.COBBLESTONE, 1}), Map.entry(Material.DEEPSLATE, new Object[] {Material.COBBLED_DEEPSLATE, 1}),
            Map.entry(Material.GRASS_BLOCK, new Object[] {Material.DIRT, 1}));

    private static final Map<Material, Material> CROP_DROPS = Map.of(Material.CARROTS, Material.CARROT, Material.POTATOES, Material.POTATO,
            Material.BEETROOTS, Material.BEETROOT, Material.WHEAT, Material.WHEAT, Material.COCOA, Material.COCOA_BEANS,
            Material.NETHER_WART, Material.NETHER_WART, Material.SWEET_BERRY_BUSH, Material.SWEET_BERRIES, Material.WALL_TORCH, Material.TORCH,
            Material.REDSTONE_WALL_TORCH, Material.REDSTONE_TORCH, Material.SOUL_WALL_TORCH, Material.SOUL_TORCH);

    static boolean silk(ItemStack tool) { return tool != null && tool.containsEnchantment(Enchantment.SILK_TOUCH); }

    /** Ores, stone and grass drop their item (the block itself with silk touch); crops drop their item; glass, ice, leaves,
     *  grass and spawners drop nothing without silk touch; potted plants drop the pot and the plant; other items drop themselves. */
    static List<ItemStack> blockDrops(Block block, ItemStack tool) {
        Material m = block.getType();
        List<ItemStack> out = new ArrayList<>();
        if (m.isAir() || m == Material.WATER || m == Material.LAVA || m == Material.FIRE) return out;
        boolean silk = silk(tool);
        if (CROP_DROPS.containsKey(m)) {
            out.add(new ItemStack(CROP_DROPS.get(m)));
            // Every crop drops this way whatever its growth stage, while in the game unripe wheat
            // and beetroots drop only seeds.
            if (m == Material.WHEAT) out.add(new ItemStack(Material.WHEAT_SEEDS));
        } else if (ORE_DROPS.containsKey(m) && !silk) {
            Object[] d = ORE_DROPS.get(m);
            out.add(new ItemStack((Material) d[0], (Integer) d[1]));
        } else if (m.name().startsWith("POTTED_")) {
            out.add(new ItemStack(Material.FLOWER_POT));
            // POTTED_DEAD_BUSH becomes DEAD, which is no material, so only the pot drops where the
            // game also drops the dead bush.
            Material plant = Material.getMaterial(m.name().substring(7).replace("_BUSH", ""));
            if (plant != null && plant.isItem()) out.add(new ItemStack(plant));
        } else if (m.name().endsWith("_WALL_SIGN")) {
            Material sign = Material.getMaterial(m.name().replace("_WALL_SIGN", "_SIGN"));
            out.add(new ItemStack(sign != null ? sign : Material.OAK_SIGN));
        } else if (!silk && (m.name().endsWith("GLASS") || m.name().endsWith("ICE") || m.name().endsWith("LEAVES") || m == Material.SPAWNER
                || m == Material.SHORT_GRASS || m == Material.TALL_GRASS || m == Material.FERN || m == Material.LARGE_FERN
                || m == Material.BUDDING_AMETHYST)) {
            // Tinted glass also ends here and drops nothing, though in the game it always drops
            // itself.
            return out;
        } else if (m.isItem()) {
            out.add(new ItemStack(m));
        }
        return out;
    }

    static int blockExp(Material m, ItemStack tool) {
        if (silk(tool)) return 0;
        return switch (m) {
            case COAL_ORE, DEEPSLATE_COAL_ORE, NETHER_GOLD_ORE, SCULK, SCULK_SENSOR -> 1;
            case LAPIS_ORE, DEEPSLATE_LAPIS_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, NETHER_QUARTZ_ORE -> 3;
            case DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE, SCULK_CATALYST, SCULK_SHRIEKER -> 5;
            case SPAWNER -> 29;
            default -> 0;
        };
    }

    static List<ItemStack> mobDrops(EntityType type) {
        List<ItemStack> out = new ArrayList<>();
        switch (type) {
            case ZOMBIE, HUSK, DROWNED, ZOMBIE_VILLAGER, ZOMBIFIED_PIGLIN, ZOMBIE_HORSE, ZOGLIN -> out.add(new ItemStack(Material.ROTTEN_FLESH));
            case SKELETON, STRAY, BOGGED -> {
                out.add(new ItemStack(Material.BONE));
                out.add(new ItemStack(Material.ARROW));
            }
            case WITHER_SKELETON -> {
                out.add(new ItemStack(Material.BONE));
                out.add(new ItemStack(Material.COAL));
            }
            case CREEPER -> out.add(new ItemStack(Material.GUNPOWDER));
            case SPIDER, CAVE_SPIDER -> out.add(new ItemStack(Material.STRING));
            case COW, MOOSHROOM -> {
                out.add(new ItemStack(Material.BEEF));
                out.add(new ItemStack(Material.LEATHER));
            }
            case PIG -> out.add(new ItemStack(Material.PORKCHOP));
            case CHICKEN -> {
                out.add(new ItemStack(Material.CHICKEN));
                out.add(new ItemStack(Material.FEATHER));
            }
            case SHEEP -> {
                out.add(new ItemStack(Material.MUTTON));
                out.add(new ItemStack(Material.WHITE_WOOL));
            }
            case RABBIT -> out.add(new ItemStack(Material.RABBIT_HIDE));
            case ENDERMAN -> out.add(new ItemStack(Material.ENDER_PEARL));
            case BLAZE -> out.add(new ItemStack(Material.BLAZE_ROD));
            case SLIME -> out.add(new ItemStack(Material.SLIME_BALL));
            case GHAST -> out.add(new ItemStack(Material.GHAST_TEAR));
            case WITCH -> out.add(new ItemStack(Material.REDSTONE));
            case COD -> out.add(new ItemStack(Material.COD));
            case SALMON -> out.add(new ItemStack(Material.SALMON));
            case PUFFERFISH -> out.add(new ItemStack(Material.PUFFERFISH));
            case SQUID -> out.add(new ItemStack(Material.INK_SAC));
            case GLOW_SQUID -> out.add(new ItemStack(Material.GLOW_INK_SAC));
            case IRON_GOLEM -> out.add(new ItemStack(Material.IRON_INGOT, 3));
            case PHANTOM -> out.add(new ItemStack(Material.PHANTOM_MEMBRANE));
            case GUARDIAN, ELDER_GUARDIAN -> out.add(new ItemStack(Material.PRISMARINE_SHARD));
            default -> { }
        }
        return out;
    }

    /** Exp a mob drops when a player killed it (natural deaths drop none). */
    static int mobExp(EntityType type) {
        return switch (type) {
            case ENDER_DRAGON -> 500;
            case WITHER -> 50;
            case BLAZE, GUARDIAN, ELDER_GUARDIAN, EVOKER -> 10;
            case VILLAGER, WANDERING_TRADER, IRON_GOLEM, SNOW_GOLEM, ALLAY, BAT -> 0;
            case COW, PIG, SHEEP, CHICKEN, RABBIT, MOOSHROOM, HORSE, DONKEY, MULE, LLAMA, GOAT, CAT, WOLF, FOX, PANDA, TURTLE, COD, SALMON,
                 SQUID, GLOW_SQUID, FROG, AXOLOTL, CAMEL, SNIFFER, ARMADILLO, PARROT, OCELOT, POLAR_BEAR, STRIDER, TROPICAL_FISH,
                 PUFFERFISH, DOLPHIN, BEE -> 2;
            default -> 5;
        };
    }

    static double maxHealth(EntityType type) {
        return switch (type) {
            case CHICKEN, PARROT, BAT, TADPOLE -> 4;
            case RABBIT, COD, SALMON, TROPICAL_FISH, PUFFERFISH -> 3;
            case SHEEP, SILVERFISH, ENDERMITE -> 8;
            case COW, PIG, MOOSHROOM, CAT, OCELOT, FOX, SQUID, GLOW_SQUID, GOAT, FROG, BEE, DOLPHIN -> 10;
            case SPIDER -> 16;
            case CAVE_SPIDER -> 12;
            case ENDERMAN -> 40;
            case IRON_GOLEM -> 100;
            case WITHER -> 300;
            case ENDER_DRAGON -> 200;
            case WARDEN -> 500;
            case RAVAGER -> 100;
            // Unlisted types get 20, which differs from the game for some, such as the ghast with
            // 10.
            default -> 20;
        };
    }
}
