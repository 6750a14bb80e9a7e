/*
 * Builds an item by changing one private ItemStack in place; every setter returns this, so calls
 * can be chained. The Material constructor starts a new one-item stack, and the ItemStack
 * constructor clones its argument, so the caller's item is never changed. Most setters go through
 * editMeta, which takes Bukkit's copy of the meta, edits it and writes it back. build hands out a
 * clone, so later calls on the same builder do not reach items built earlier.
 */
package me.telletor.customdrops.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item step by step; names and lore take {@code &} colour codes.
 */
public class ItemBuilder {

    private final ItemStack itemStack;

    public ItemBuilder(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }

    public ItemBuilder setName(String name) {
        return editMeta(meta -> meta.setDisplayName(Chat.colorize(name)));
    }

    public ItemBuilder addLoreLine(String line) {
        // List.of rejects null, so a null line throws NullPointerException here rather than adding
        // an empty lore line.
        return addLoreLines(List.of(line));
    }

    public ItemBuilder addLoreLines(String... lines) {
        return addLoreLines(List.of(lines));
    }

    public ItemBuilder addLoreLines(List<String> lines) {
        return editMeta(meta -> {
            // New lines are added after any existing lore, so repeated calls keep adding; a null
            // lore (an item with none) starts from an empty list.
            List<String> lore = meta.getLore() != null ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
            lines.forEach(line -> lore.add(Chat.colorize(line)));
            meta.setLore(lore);
        });
    }

    /**
     * Changes the item type and keeps the name and lore.
     */
    public ItemBuilder setMaterial(Material material) {
        // The meta is read before the type changes and written back afterwards, so the name and
        // lore survive the change of material.
        ItemMeta meta = itemStack.getItemMeta();
        itemStack.setType(material);
        if (meta != null) itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * Adds a hidden enchantment, so the item shines.
     */
    public ItemBuilder glowing() {
        return editMeta(meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        });
    }

    public ItemBuilder setCustomModelData(int customModelData) {
        return editMeta(meta -> meta.setCustomModelData(customModelData));
    }

    public ItemBuilder addItemFlags(ItemFlag... itemFlags) {
        return editMeta(meta -> meta.addItemFlags(itemFlags));
    }

    public ItemStack build() {
        // A clone is returned so the builder can keep being edited and reused without changing
        // items already handed out.
        return itemStack.clone();
    }

    // Items without meta (air) are left unchanged.
    private ItemBuilder editMeta(Consumer<ItemMeta> edit) {
        // getItemMeta returns a copy, so edits count only once setItemMeta writes the copy back.
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null) {
            edit.accept(meta);
            itemStack.setItemMeta(meta);
        }
        return this;
    }
}
