// Stand-in for org.bukkit.inventory.ItemStack (Bukkit API), only the members this project calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import standin.server.SItemFactory;

public class ItemStack implements Cloneable {
    private static final SItemFactory FACTORY = SItemFactory.INSTANCE;
    private Material type;
    private int amount;
    private ItemMeta meta;

    protected ItemStack() { this.type = Material.AIR; }

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
        if (damage != 0) meta = FACTORY.damaged(type, damage);
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = Objects.requireNonNull(type);
        if (meta != null) meta = FACTORY.asMetaFor(meta, type);
    }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public boolean containsEnchantment(Enchantment ench) { return getEnchantmentLevel(ench) > 0; }

    public int getEnchantmentLevel(Enchantment ench) { return getEnchantments().getOrDefault(ench, 0); }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta m = getItemMeta();
        if (m == null) return;
        m.addEnchant(ench, level, true);
        setItemMeta(m);
    }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type.isAir() ? null : FACTORY.getItemMeta(type);
    }

    public boolean hasItemMeta() { return meta != null && !FACTORY.equals(meta, null); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (!FACTORY.isApplicable(itemMeta, type)) return false;
        meta = FACTORY.asMetaFor(itemMeta, type);
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.getType() && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || FACTORY.equals(meta, stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof ItemStack stack && amount == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, hasItemMeta() ? meta : null); }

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
    public String toString() { return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
