// Stand-in for org.bukkit.inventory.ItemStack (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import standin.server.SItemFactory;

public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount = 0;
    private ItemMeta meta;

    protected ItemStack() {}

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
        if (damage != 0) setDurability(damage);
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.getType();
        this.amount = stack.getAmount();
        if (stack.hasItemMeta()) setItemMeta(stack.getItemMeta());
    }

    private static ItemFactory factory() {
        return Bukkit.getServer() != null ? Bukkit.getItemFactory() : SItemFactory.INSTANCE;
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = Objects.requireNonNull(type);
        if (meta != null) meta = factory().asMetaFor(meta, type);
    }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public ItemStack asQuantity(int qty) {
        ItemStack clone = clone();
        clone.setAmount(qty);
        return clone;
    }

    public boolean isEmpty() { return type.isAir() || amount <= 0; }

    @Deprecated
    public void setDurability(short durability) {
        ItemMeta m = getItemMeta();
        if (m instanceof Damageable d) {
            d.setDamage(durability);
            setItemMeta(m);
        }
    }

    @Deprecated
    public short getDurability() {
        ItemMeta m = meta;
        return m instanceof Damageable d ? (short) d.getDamage() : 0;
    }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public boolean containsEnchantment(Enchantment ench) { return meta != null && meta.hasEnchant(ench); }

    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

    public void addEnchantments(Map<Enchantment, Integer> enchantments) {
        enchantments.forEach(this::addEnchantment);
    }

    public void addEnchantment(Enchantment ench, int level) {
        if (level < ench.getStartLevel() || level > ench.getMaxLevel())
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are "
                    + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) { enchantments.forEach(this::addUnsafeEnchantment); }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta m = getItemMeta();
        if (m == null) return;
        m.addEnchant(ench, level, true);
        setItemMeta(m);
    }

    public int removeEnchantment(Enchantment ench) {
        int level = getEnchantmentLevel(ench);
        if (level > 0) {
            ItemMeta m = getItemMeta();
            m.removeEnchant(ench);
            setItemMeta(m);
        }
        return level;
    }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type.isAir() ? null : factory().getItemMeta(type);
    }

    public boolean hasItemMeta() { return meta != null && !factory().equals(meta, null); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (!factory().isApplicable(itemMeta, type)) return false;
        meta = factory().asMetaFor(itemMeta, type);
        if (meta == itemMeta) meta = itemMeta.clone();
        return true;
    }

    public <M extends ItemMeta> boolean editMeta(Class<M> metaClass, Consumer<? super M> consumer) {
        ItemMeta m = getItemMeta();
        if (!metaClass.isInstance(m)) return false;
        consumer.accept(metaClass.cast(m));
        return setItemMeta(m);
    }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) { return editMeta(ItemMeta.class, consumer); }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.getType() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || factory().equals(meta, stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof ItemStack stack && amount == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + type.hashCode();
        hash = hash * 31 + amount;
        return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack stack = (ItemStack) super.clone();
            if (meta != null) stack.meta = meta.clone();
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    public static ItemStack empty() { return new ItemStack(); }
}
