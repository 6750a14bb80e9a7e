/*
 * Converts an item stack to a flat JSON object and back, keeping only type, amount, display name,
 * lore, enchantments and custom model data; any other item data is lost on the way. Each optional
 * field is written only when the item has it, and deserialize falls back to a default for each
 * missing field. A null item is written as {"type":"AIR"}, which deserialize turns into an air
 * stack. Enchantments are keyed by their namespaced key, so they are looked up again in the
 * registry by that key.
 */
package me.telletor.customdrops.utilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Item stacks to and from a small JSON text: type, amount, name, lore, enchantments and custom
 * model data, e.g. {"type":"DIAMOND","amount":2,"enchants":{"minecraft:fortune":3}}.
 */
public class Serialization {

    public static String serialize(ItemStack itemStack) {
        JsonObject json = new JsonObject();
        if (itemStack == null) {
            // A null stack is written with no amount, giving {"type":"AIR"}.
            json.addProperty("type", Material.AIR.name());
            return json.toString();
        }
        json.addProperty("type", itemStack.getType().name());
        json.addProperty("amount", itemStack.getAmount());
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null) {
            // The name is stored as is, section-sign colour codes included, and deserialize sets
            // it back unchanged.
            if (meta.hasDisplayName()) json.addProperty("name", meta.getDisplayName());
            if (meta.hasLore() && meta.getLore() != null) {
                JsonArray lore = new JsonArray();
                meta.getLore().forEach(lore::add);
                json.add("lore", lore);
            }
            if (!meta.getEnchants().isEmpty()) {
                JsonObject enchants = new JsonObject();
                // Each key becomes "namespace:key" text mapped to the level; Fortune III gives
                // "minecraft:fortune": 3.
                meta.getEnchants().forEach((enchantment, level) -> enchants.addProperty(enchantment.getKey().toString(), level));
                json.add("enchants", enchants);
            }
            if (meta.hasCustomModelData()) json.addProperty("model", meta.getCustomModelData());
        }
        return json.toString();
    }

    /**
     * An empty or missing text gives air; an unknown type also gives air.
     */
    public static ItemStack deserialize(String text) {
        if (text == null || text.isBlank()) return new ItemStack(Material.AIR);
        // Text that is not valid JSON, or is not a JSON object, throws from Gson; nothing here
        // catches it.
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        // The name written by serialize, such as "DIAMOND", matches again; a missing or unknown
        // type becomes null and gives air.
        Material material = json.has("type") ? Material.matchMaterial(json.get("type").getAsString()) : null;
        if (material == null || material.isAir()) return new ItemStack(Material.AIR);

        // A missing amount defaults to 1.
        ItemStack itemStack = new ItemStack(material, json.has("amount") ? json.get("amount").getAsInt() : 1);
        ItemMeta meta = itemStack.getItemMeta();
        // A material without meta keeps only its type and amount; name, lore, enchantments and
        // model are skipped.
        if (meta == null) return itemStack;
        if (json.has("name")) meta.setDisplayName(json.get("name").getAsString());
        if (json.has("lore")) {
            List<String> lore = new ArrayList<>();
            json.getAsJsonArray("lore").forEach(line -> lore.add(line.getAsString()));
            meta.setLore(lore);
        }
        if (json.has("enchants")) {
            json.getAsJsonObject("enchants").entrySet().forEach(entry -> {
                // fromString gives null for text that is not a valid key, and an unregistered key
                // gives no enchantment; either way the entry is skipped and loading goes on.
                NamespacedKey key = NamespacedKey.fromString(entry.getKey());
                Enchantment enchantment = key == null ? null : Registry.ENCHANTMENT.get(key);
                // Levels are applied with limits ignored (true), so a level above the vanilla
                // maximum loads back as it was saved.
                if (enchantment != null) meta.addEnchant(enchantment, entry.getValue().getAsInt(), true);
            });
        }
        // Meta edits only take effect once written back, since getItemMeta returned a copy.
        if (json.has("model")) meta.setCustomModelData(json.get("model").getAsInt());
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
