// Server stand-in: the ItemFactory and the ItemMeta implementations (plain, skull, bundle).
package standin.server;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BundleMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;

public final class SItemFactory implements ItemFactory {
    public static final SItemFactory INSTANCE = new SItemFactory();

    static boolean isSkull(Material m) {
        return switch (m) {
            case PLAYER_HEAD, PLAYER_WALL_HEAD, ZOMBIE_HEAD, ZOMBIE_WALL_HEAD, CREEPER_HEAD, CREEPER_WALL_HEAD, SKELETON_SKULL,
                 SKELETON_WALL_SKULL, WITHER_SKELETON_SKULL, WITHER_SKELETON_WALL_SKULL, DRAGON_HEAD, DRAGON_WALL_HEAD, PIGLIN_HEAD -> true;
            default -> false;
        };
    }

    public ItemMeta damaged(Material material, int damage) {
        Meta m = (Meta) getItemMeta(material);
        if (m != null) m.damage = damage;
        return m;
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        if (material.isAir()) return null;
        if (isSkull(material)) return new Skull();
        if (material.name().endsWith("BUNDLE")) return new Bundle();
        // Every material that is neither a skull nor a bundle gets the plain Meta in this stub, so
        // casting the result to a type such as PotionMeta, BookMeta or LeatherArmorMeta throws
        // ClassCastException, whereas CraftBukkit returns the matching meta subtype.
        return new Meta();
    }

    @Override
    public boolean isApplicable(ItemMeta meta, ItemStack stack) { return stack != null && isApplicable(meta, stack.getType()); }

    @Override
    public boolean isApplicable(ItemMeta meta, Material material) {
        if (meta == null || material.isAir()) return false;
        if (meta instanceof Skull) return isSkull(material);
        if (meta instanceof Bundle) return material.name().endsWith("BUNDLE");
        return true;
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == meta2) return true;
        if (meta1 == null) return ((Meta) meta2).isEmpty();
        if (meta2 == null) return ((Meta) meta1).isEmpty();
        return meta1.equals(meta2);
    }

    @Override
    public ItemMeta asMetaFor(ItemMeta meta, ItemStack stack) { return asMetaFor(meta, stack.getType()); }

    @Override
    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        if (material.isAir()) return null;
        Meta target = (Meta) getItemMeta(material);
        if (target.getClass() == meta.getClass()) return meta.clone();
        ((Meta) meta).copyBaseTo(target);
        return target;
    }

    /** Plain item meta; every meta is also Damageable, as in CraftBukkit. */
    public static class Meta implements ItemMeta, Damageable {
        String displayName, itemName;
        List<String> lore;
        Integer customModelData;
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
        boolean unbreakable;
        Boolean glint;
        int damage;
        SPdc pdc = new SPdc();

        boolean isEmpty() {
            return displayName == null && itemName == null && lore == null && customModelData == null && enchants.isEmpty()
                    && flags.isEmpty() && !unbreakable && glint == null && damage == 0 && pdc.isEmpty();
        }

        void copyBaseTo(Meta t) {
            t.displayName = displayName;
            t.itemName = itemName;
            t.lore = lore == null ? null : new ArrayList<>(lore);
            t.customModelData = customModelData;
            t.enchants = new LinkedHashMap<>(enchants);
            t.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            t.unbreakable = unbreakable;
            t.glint = glint;
            t.damage = damage;
            t.pdc = new SPdc();
            pdc.copyTo(t.pdc, true);
        }

        @Override
        public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

        @Override
        public String getDisplayName() { return displayName == null ? "" : displayName; }

        @Override
        public void setDisplayName(String name) { this.displayName = name == null || name.isEmpty() ? null : name; }

        @Override
        public boolean hasLore() { return lore != null && !lore.isEmpty(); }

        @Override
        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

        @Override
        public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

        @Override
        public boolean hasCustomModelData() { return customModelData != null; }

        @Override
        public int getCustomModelData() {
            if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
            return customModelData;
        }

        @Override
        public void setCustomModelData(Integer data) { this.customModelData = data; }

        @Override
        public Map<Enchantment, Integer> getEnchants() { return Map.copyOf(enchants); }

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            if (ignoreLevelRestriction || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
                Integer old = enchants.put(ench, level);
                return old == null || old != level;
            }
            return false;
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

        @Override
        public int getDamage() { return damage; }

        @Override
        public PersistentDataContainer getPersistentDataContainer() { return pdc; }

        @Override
        public Meta clone() {
            try {
                Meta m = (Meta) super.clone();
                copyBaseTo(m);
                return m;
            } catch (CloneNotSupportedException e) {
                throw new Error(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Meta m) || m.getClass() != getClass()) return false;
            return Objects.equals(displayName, m.displayName) && Objects.equals(itemName, m.itemName) && Objects.equals(lore, m.lore)
                    && Objects.equals(customModelData, m.customModelData) && enchants.equals(m.enchants) && flags.equals(m.flags)
                    && unbreakable == m.unbreakable && Objects.equals(glint, m.glint) && damage == m.damage && pdc.equals(m.pdc);
        }

        @Override
        public int hashCode() { return Objects.hash(displayName, itemName, lore, customModelData, enchants, flags, damage); }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder(getClass().getSimpleName().toUpperCase()).append("_META:{");
            if (displayName != null) b.append("display-name=").append(displayName).append(", ");
            if (lore != null) b.append("lore=").append(lore).append(", ");
            if (customModelData != null) b.append("custom-model-data=").append(customModelData).append(", ");
            if (!enchants.isEmpty()) {
                Map<String, Integer> e = new LinkedHashMap<>();
                enchants.forEach((k, v) -> e.put(k.getKey().getKey(), v));
                b.append("enchants=").append(e).append(", ");
            }
            if (!flags.isEmpty()) b.append("ItemFlags=").append(flags).append(", ");
            if (damage != 0) b.append("damage=").append(damage).append(", ");
            if (!pdc.isEmpty()) b.append("PublicBukkitValues=").append(pdc).append(", ");
            if (b.charAt(b.length() - 1) == ' ') b.setLength(b.length() - 2);
            return b.append('}').toString();
        }
    }

    /** Skull meta: the owner is kept by name. */
    public static class Skull extends Meta implements SkullMeta {
        String owner;

        @Override
        void copyBaseTo(Meta t) {
            super.copyBaseTo(t);
            if (t instanceof Skull s) s.owner = owner;
        }

        @Override
        boolean isEmpty() { return super.isEmpty() && owner == null; }

        @Override
        public String getOwner() { return owner; }

        @Override
        public boolean hasOwner() { return owner != null; }

        /**
         * Any name is accepted and true is returned in this stub, while CraftBukkit returns false
         * for a name longer than 16 characters.
         */
        @Override
        public boolean setOwner(String owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public OfflinePlayer getOwningPlayer() {
            if (owner == null) return null;
            // A player is rebuilt from the stored name only under a StandinServer, so any other
            // server gives null even with an owner set, whereas CraftBukkit returns an
            // OfflinePlayer whenever an owner is present.
            return Bukkit.getServer() instanceof StandinServer s ? s.offlinePlayer(owner) : null;
        }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            // Only the name is kept, so the given player's UUID is dropped, unlike CraftBukkit,
            // which keeps the player's profile.
            this.owner = owner == null ? null : owner.getName();
            return true;
        }

        @Override
        public Skull clone() { return (Skull) super.clone(); }

        @Override
        public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((Skull) o).owner); }

        @Override
        public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(owner); }

        @Override
        public String toString() { return super.toString() + (owner == null ? "" : "{skull-owner=" + owner + "}"); }
    }

    /** Bundle meta: a list of stored items. */
    public static class Bundle extends Meta implements BundleMeta {
        List<ItemStack> items = new ArrayList<>();

        @Override
        void copyBaseTo(Meta t) {
            super.copyBaseTo(t);
            if (t instanceof Bundle b) {
                b.items = new ArrayList<>();
                for (ItemStack i : items) b.items.add(i.clone());
            }
        }

        @Override
        boolean isEmpty() { return super.isEmpty() && items.isEmpty(); }

        @Override
        public List<ItemStack> getItems() { return new ArrayList<>(items); }

        @Override
        public void addItem(ItemStack item) {
            // Null or air is silently ignored in this stub, whereas Paper's bundle meta rejects it
            // with an IllegalArgumentException.
            if (item != null && !item.getType().isAir()) items.add(item.clone());
        }

        @Override
        public Bundle clone() { return (Bundle) super.clone(); }

        @Override
        public boolean equals(Object o) { return super.equals(o) && items.equals(((Bundle) o).items); }

        @Override
        public String toString() { return super.toString() + (items.isEmpty() ? "" : "{items=" + items + "}"); }
    }
}
