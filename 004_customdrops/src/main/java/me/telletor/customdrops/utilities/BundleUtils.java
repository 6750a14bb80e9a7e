/*
 * Builds bundle items that show loot or a drop's triggering blocks and mobs in menus. The loot
 * bundles read either the loot handler's whole collection or one drop's LOOT_LIST setting.
 * getMultiSelectionDisplay returns one plain icon when a drop has a single block or mob, and packs
 * several into a colored bundle otherwise. Mobs are turned into icons through
 * getEggFromEntityType. Each bundle builder throws a RuntimeException when the new stack yields no
 * BundleMeta.
 */
package me.telletor.customdrops.utilities;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;

public class BundleUtils {

    private static final Logger logger = Bukkit.getLogger();

    /**
     * Puts the display item of every loot known to the loot handler into one bundle titled "Loot".
     * Items are added in the collection's iteration order.
     */
    public static ItemStack getBundleWithLoot() {
        Collection<Loot> lootSet = CustomDrops.getInstance().getLootHandler().getLootCollection();
        List<String> lore = List.of(Chat.colorize("&aLeft-Click for full view."));
        ItemStack itemStack = new ItemStack(Material.BUNDLE);
        BundleMeta bundleMeta = (BundleMeta) itemStack.getItemMeta();
        // Without bundle meta the contents cannot be stored, so creation aborts instead of
        // returning an empty bundle.
        if (bundleMeta == null) {
            throw new RuntimeException("Error while creating bundle. Ensure you're on the right version and contact discord support team.");
        }
        bundleMeta.setDisplayName(Chat.colorize("&cLoot"));
        bundleMeta.setLore(lore);
        lootSet.forEach(loot -> bundleMeta.addItem(loot.getDisplayItem()));
        itemStack.setItemMeta(bundleMeta);
        return itemStack;
    }

    /**
     * Per-drop variant: it shows only the loot in the drop's LOOT_LIST setting and adds a second
     * lore line for shift-click.
     */
    public static ItemStack getBundleWithLoot(Drop drop) {
        List<Loot> lootList = drop.getSettingHolder().getList(SettingName.LOOT_LIST);
        List<String> lore = List.of(Chat.colorize("&aLeft-Click for full view."),
                Chat.colorize("&aShift-Click to quick add."));
        ItemStack itemStack = new ItemStack(Material.BUNDLE);
        BundleMeta bundleMeta = (BundleMeta) itemStack.getItemMeta();
        if (bundleMeta == null) {
            throw new RuntimeException("Error while creating bundle. Ensure you're on the right version and contact discord support team.");
        }
        bundleMeta.setDisplayName(Chat.colorize("&cLoot"));
        bundleMeta.setLore(lore);
        lootList.forEach(loot -> {
            // A loot entry whose display item is air is shown as the icon built by
            // DropNothingItem, so the entry still appears in the bundle.
            if (loot.getDisplayItem().getType() == Material.AIR) {
                bundleMeta.addItem(new DropNothingItem().build());
            } else {
                bundleMeta.addItem(loot.getDisplayItem());
            }
        });
        itemStack.setItemMeta(bundleMeta);
        return itemStack;
    }

    /**
     * Block drops use their block stacks, and mob drops map each entity type to an icon. An empty
     * list logs a severe error with the drop id and yields a barrier. A single entry is returned
     * as is. Two or more go into a light blue bundle for blocks or a white bundle for mobs.
     */
    public static ItemStack getMultiSelectionDisplay(Drop drop) {
        if (drop instanceof BlockDrop blockDrop) {
            List<ItemStack> blocks = blockDrop.getBlocks();

            if (blocks.isEmpty()) {
                logger.log(Level.SEVERE, "ERROR WHILE LOADING DROP WITH ID: " + drop.getId());
                return new ItemStack(Material.BARRIER);
            }

            if (blocks.size() == 1) {
                return blocks.get(0);
            }
            return createBundle(Material.LIGHT_BLUE_BUNDLE, blocks);
        } else if (drop instanceof MobDrop mobDrop) {
            List<ItemStack> mobs = mobDrop.getEntityTypes().stream()
                    .map(BundleUtils::getEggFromEntityType)
                    .toList();

            if (mobs.isEmpty()) {
                logger.log(Level.SEVERE, "ERROR WHILE LOADING DROP WITH ID: " + drop.getId());
                return new ItemStack(Material.BARRIER);
            }

            if (mobs.size() == 1) {
                return mobs.get(0);
            }

            return createBundle(Material.WHITE_BUNDLE, mobs);
        }
        // Drops that are neither BlockDrop nor MobDrop get null, so callers must handle a missing
        // icon.
        return null;
    }

    /**
     * Shared by both multi-selection paths. Unlike the loot bundles, it sets no display name or
     * lore.
     */
    private static ItemStack createBundle(Material bundleMaterial, List<ItemStack> items) {
        ItemStack itemStack = new ItemStack(bundleMaterial);
        BundleMeta bundleMeta = (BundleMeta) itemStack.getItemMeta();
        if (bundleMeta == null) {
            throw new RuntimeException("Error while creating bundle. Ensure you're on the right version and contact discord support team.");
        }
        items.forEach(bundleMeta::addItem);
        itemStack.setItemMeta(bundleMeta);
        return itemStack;
    }

    /**
     * The entity types listed in the switch map to a fixed material. All other types use their
     * spawn egg, or a spawner when no egg material exists. For example, ZOMBIE becomes
     * ZOMBIE_SPAWN_EGG, while PLAYER becomes PLAYER_HEAD.
     */
    public static ItemStack getEggFromEntityType(EntityType type) {
        // Handle special cases for entities that don't have spawn eggs
        switch (type) {
            case PLAYER -> {
                return new ItemStack(Material.PLAYER_HEAD);
            }
            case SNOW_GOLEM -> {
                return new ItemStack(Material.SNOW_BLOCK);
            }
            case ENDER_DRAGON -> {
                return new ItemStack(Material.DRAGON_EGG);
            }
            case ILLUSIONER -> {
                return new ItemStack(Material.POTION);
            }
            case EVOKER -> {
                return new ItemStack(Material.TOTEM_OF_UNDYING);
            }
            case WANDERING_TRADER -> {
                return new ItemStack(Material.LEAD);
            }
            case VINDICATOR -> {
                return new ItemStack(Material.IRON_AXE);
            }
            case IRON_GOLEM -> {
                return new ItemStack(Material.IRON_BLOCK);
            }
            case WITHER -> {
                return new ItemStack(Material.WITHER_SKELETON_SKULL);
            }
            case GIANT -> {
                return new ItemStack(Material.ZOMBIE_HEAD);
            }
            case ARMOR_STAND -> {
                return new ItemStack(Material.ARMOR_STAND);
            }
        }

        // For entities with spawn eggs, the naming follows SNAKE_CASE_SPAWN_EGG
        String materialName = type.name() + "_SPAWN_EGG";
        // matchMaterial returns null when no material has that name on the running server, and
        // that selects the SPAWNER fallback.
        Material material = Material.matchMaterial(materialName);
        return material != null ? new ItemStack(material) : new ItemStack(Material.SPAWNER);
    }

}
