// Stand-in for org.bukkit.Particle (Bukkit API, 1.21 names), only the members this project calls.
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public enum Particle implements Keyed {
    POOF, EXPLOSION, EXPLOSION_EMITTER, FIREWORK, BUBBLE, SPLASH, FISHING, UNDERWATER, CRIT, ENCHANTED_HIT, SMOKE, LARGE_SMOKE,
    EFFECT, INSTANT_EFFECT, ENTITY_EFFECT(Color.class), WITCH, DRIPPING_WATER, DRIPPING_LAVA, ANGRY_VILLAGER, HAPPY_VILLAGER,
    MYCELIUM, NOTE, PORTAL, ENCHANT, FLAME, LAVA, CLOUD, DUST(DustOptions.class), ITEM_SNOWBALL, ITEM_SLIME, HEART,
    ITEM(ItemStack.class), BLOCK(BlockData.class), RAIN, ELDER_GUARDIAN, DRAGON_BREATH, END_ROD, DAMAGE_INDICATOR, SWEEP_ATTACK,
    FALLING_DUST(BlockData.class), TOTEM_OF_UNDYING, SPIT, SQUID_INK, BUBBLE_POP, CURRENT_DOWN, BUBBLE_COLUMN_UP, NAUTILUS, DOLPHIN,
    SNEEZE, CAMPFIRE_COSY_SMOKE, CAMPFIRE_SIGNAL_SMOKE, COMPOSTER, FLASH, FALLING_LAVA, LANDING_LAVA, FALLING_WATER,
    DRIPPING_HONEY, FALLING_HONEY, LANDING_HONEY, FALLING_NECTAR, SOUL_FIRE_FLAME, ASH, CRIMSON_SPORE, WARPED_SPORE, SOUL,
    DRIPPING_OBSIDIAN_TEAR, FALLING_OBSIDIAN_TEAR, LANDING_OBSIDIAN_TEAR, REVERSE_PORTAL, WHITE_ASH,
    DUST_COLOR_TRANSITION(DustTransition.class), FALLING_SPORE_BLOSSOM, SPORE_BLOSSOM_AIR, SMALL_FLAME, SNOWFLAKE,
    DRIPPING_DRIPSTONE_LAVA, FALLING_DRIPSTONE_LAVA, DRIPPING_DRIPSTONE_WATER, FALLING_DRIPSTONE_WATER, GLOW_SQUID_INK, GLOW,
    WAX_ON, WAX_OFF, ELECTRIC_SPARK, SCRAPE, SONIC_BOOM, SCULK_SOUL, SCULK_CHARGE(Float.class), SCULK_CHARGE_POP,
    SHRIEK(Integer.class), CHERRY_LEAVES, EGG_CRACK, DUST_PLUME, WHITE_SMOKE, GUST, SMALL_GUST, GUST_EMITTER_LARGE,
    GUST_EMITTER_SMALL, TRIAL_SPAWNER_DETECTION, TRIAL_SPAWNER_DETECTION_OMINOUS, VAULT_CONNECTION, INFESTED, ITEM_COBWEB,
    DUST_PILLAR(BlockData.class), OMINOUS_SPAWNING, RAID_OMEN, TRIAL_OMEN, BLOCK_MARKER(BlockData.class);

    private final Class<?> dataType;
    private final NamespacedKey key;

    Particle() { this(Void.class); }

    Particle(Class<?> data) {
        this.dataType = data;
        this.key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public Class<?> getDataType() { return dataType; }

    @Override
    public NamespacedKey getKey() { return key; }

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            if (color == null) throw new IllegalArgumentException("color");
            this.color = color;
            this.size = size;
        }

        public Color getColor() { return color; }

        public float getSize() { return size; }
    }

    public static class DustTransition extends DustOptions {
        private final Color toColor;

        public DustTransition(Color fromColor, Color toColor, float size) {
            super(fromColor, size);
            // This stub does not check toColor for null, while Bukkit's DustTransition rejects a
            // null target colour.
            this.toColor = toColor;
        }

        public Color getToColor() { return toColor; }
    }
}
