// Stand-in for org.bukkit.entity.EntityType (Bukkit API), only the members this project calls; mobs and a few others.
package org.bukkit.entity;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum EntityType implements Keyed {
    ALLAY(true, true), ARMADILLO(true, true), AXOLOTL(true, true), BAT(true, true), BEE(true, true), BLAZE(true, true),
    BOGGED(true, true), BREEZE(true, true), CAMEL(true, true), CAT(true, true), CAVE_SPIDER(true, true), CHICKEN(true, true),
    COD(true, true), COW(true, true), CREAKING(true, true), CREEPER(true, true), DOLPHIN(true, true), DONKEY(true, true),
    DROWNED(true, true), ELDER_GUARDIAN(true, true), ENDERMAN(true, true), ENDERMITE(true, true), ENDER_DRAGON(true, true),
    EVOKER(true, true), FOX(true, true), FROG(true, true), GHAST(true, true), GIANT(true, true), GLOW_SQUID(true, true),
    GOAT(true, true), GUARDIAN(true, true), HOGLIN(true, true), HORSE(true, true), HUSK(true, true), ILLUSIONER(true, true),
    IRON_GOLEM(true, true), LLAMA(true, true), MAGMA_CUBE(true, true), MOOSHROOM(true, true), MULE(true, true),
    OCELOT(true, true), PANDA(true, true), PARROT(true, true), PHANTOM(true, true), PIG(true, true), PIGLIN(true, true),
    PIGLIN_BRUTE(true, true), PILLAGER(true, true), POLAR_BEAR(true, true), PUFFERFISH(true, true), RABBIT(true, true),
    RAVAGER(true, true), SALMON(true, true), SHEEP(true, true), SHULKER(true, true), SILVERFISH(true, true),
    SKELETON(true, true), SKELETON_HORSE(true, true), SLIME(true, true), SNIFFER(true, true), SNOW_GOLEM(true, true),
    SPIDER(true, true), SQUID(true, true), STRAY(true, true), STRIDER(true, true), TADPOLE(true, true),
    TRADER_LLAMA(true, true), TROPICAL_FISH(true, true), TURTLE(true, true), VEX(true, true), VILLAGER(true, true),
    VINDICATOR(true, true), WANDERING_TRADER(true, true), WARDEN(true, true), WITCH(true, true), WITHER(true, true),
    WITHER_SKELETON(true, true), WOLF(true, true), ZOGLIN(true, true), ZOMBIE(true, true), ZOMBIE_HORSE(true, true),
    ZOMBIE_VILLAGER(true, true), ZOMBIFIED_PIGLIN(true, true), PLAYER(true, false), ARMOR_STAND(true, true),
    /**
     * ITEM is flagged spawnable in this stub, whereas Bukkit reports ITEM as not spawnable.
     */
    ITEM(false, true), EXPERIENCE_ORB(false, true), FISHING_BOBBER(false, false), ARROW(false, true),
    BLOCK_DISPLAY(false, true), ITEM_DISPLAY(false, true), TEXT_DISPLAY(false, true), UNKNOWN(false, false);

    private final boolean alive;
    private final boolean spawnable;
    private final NamespacedKey key;

    EntityType(boolean alive, boolean spawnable) {
        this.alive = alive;
        this.spawnable = spawnable;
        this.key = this.name().equals("UNKNOWN") ? null : NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public boolean isAlive() { return alive; }

    /**
     * For UNKNOWN this stub returns null, unlike Bukkit, which throws IllegalArgumentException
     * because that constant has no key.
     */
    @Override
    public NamespacedKey getKey() { return key; }

    @Deprecated
    public String getName() { return key == null ? null : key.getKey(); }

}
