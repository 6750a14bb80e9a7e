/*
 * Shows every entity type listed in CATEGORIES as a paged PickerMenu for choosing the entity types
 * stored on a MobDrop. Create mode, entered through show with a drop id, builds a fresh MobDrop
 * and hands it to the loot menu. Edit mode preloads an existing drop's types and writes the choice
 * back to it. Display items carry a formatted name that extractFromDisplayItem parses back to a
 * type, so formatItemName must stay in step with both directions.
 */
package me.telletor.customdrops.menus.mobdrops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.menus.DropTriggersEditMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.picker.PickerMenu;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MobPickerMenu extends PickerMenu<EntityType> {

    /**
     * Keyed by category label in insertion order, so lookups, presets and the flattened list all
     * follow Undead, Hostile, Peaceful, Aquatic, Misc.
     */
    private static final Map<String, List<EntityType>> CATEGORIES = initCategories();
    /**
     * Must stay declared after CATEGORIES, since static initialisers run top to bottom and this
     * stream reads it; distinct keeps a type listed in two categories only once, at its first
     * position.
     */
    private static final List<EntityType> ALL_ENTITIES =
            CATEGORIES.values().stream().flatMap(List::stream).distinct().collect(Collectors.toList());

    private static Map<String, List<EntityType>> initCategories() {
        Map<String, List<EntityType>> categories = new LinkedHashMap<>();

        categories.put("Undead", List.of(
                EntityType.ZOMBIE,
                EntityType.ZOMBIE_VILLAGER,
                EntityType.HUSK,
                EntityType.DROWNED,
                EntityType.SKELETON,
                EntityType.STRAY,
                EntityType.WITHER_SKELETON,
                EntityType.PHANTOM,
                EntityType.WITHER,
                EntityType.ZOGLIN,
                EntityType.ZOMBIFIED_PIGLIN,
                EntityType.SKELETON_HORSE,
                EntityType.ZOMBIE_HORSE,
                EntityType.BOGGED
        ));

        categories.put("Hostile", List.of(
                EntityType.CREEPER,
                EntityType.SPIDER,
                EntityType.CAVE_SPIDER,
                EntityType.ENDERMAN,
                EntityType.WITCH,
                EntityType.VINDICATOR,
                EntityType.EVOKER,
                EntityType.PILLAGER,
                EntityType.RAVAGER,
                EntityType.VEX,
                EntityType.ILLUSIONER,
                EntityType.SILVERFISH,
                EntityType.WARDEN,
                EntityType.BREEZE,
                EntityType.BLAZE,
                EntityType.GHAST,
                EntityType.MAGMA_CUBE,
                EntityType.PIGLIN,
                EntityType.PIGLIN_BRUTE,
                EntityType.HOGLIN,
                EntityType.STRIDER,
                EntityType.ENDERMITE,
                EntityType.SHULKER,
                EntityType.ENDER_DRAGON,
                EntityType.GIANT,
                EntityType.CREAKING
        ));

        categories.put("Peaceful", List.of(
                EntityType.COW,
                EntityType.PIG,
                EntityType.SHEEP,
                EntityType.CHICKEN,
                EntityType.RABBIT,
                EntityType.HORSE,
                EntityType.DONKEY,
                EntityType.MULE,
                EntityType.LLAMA,
                EntityType.CAT,
                EntityType.OCELOT,
                EntityType.WOLF,
                EntityType.VILLAGER,
                EntityType.WANDERING_TRADER,
                EntityType.TRADER_LLAMA,
                EntityType.BAT,
                EntityType.PARROT,
                EntityType.POLAR_BEAR,
                EntityType.FOX,
                EntityType.BEE,
                EntityType.PANDA,
                EntityType.GOAT,
                EntityType.MOOSHROOM,
                EntityType.ALLAY,
                EntityType.FROG,
                EntityType.TADPOLE,
                EntityType.SNIFFER,
                EntityType.CAMEL,
                EntityType.ARMADILLO,
                EntityType.IRON_GOLEM,
                EntityType.SNOW_GOLEM
        ));

        categories.put("Aquatic", List.of(
                EntityType.GUARDIAN,
                EntityType.ELDER_GUARDIAN,
                EntityType.SQUID,
                EntityType.GLOW_SQUID,
                EntityType.DOLPHIN,
                EntityType.TURTLE,
                EntityType.COD,
                EntityType.SALMON,
                EntityType.TROPICAL_FISH,
                EntityType.PUFFERFISH,
                EntityType.AXOLOTL
        ));

        // PLAYER has no preset of its own, so it is only picked individually or through the All
        // preset.
        categories.put("Misc", List.of(
                EntityType.PLAYER
        ));

        // Wrapped read-only so no menu instance can change the shared static map; the inner
        // List.of lists are already immutable.
        return Collections.unmodifiableMap(categories);
    }

    /**
     * Create mode from the first page; unlike the MobDrop overload, it leaves any earlier
     * selection in place.
     */
    public void show(Player player, String dropId) {
        openCreate(player, dropId, 0);
    }

    public void show(Player player, String dropId, int page) {
        openCreate(player, dropId, page);
    }

    public void show(Player player, MobDrop mobDrop) {
        // Cleared first so types left over from an earlier use of this menu object do not mix into
        // the drop being edited.
        selected.clear();
        selected.addAll(mobDrop.getEntityTypes());
        openEdit(player, mobDrop.getId(), 0);
    }

    @Override
    protected List<EntityType> allItems() {
        return ALL_ENTITIES;
    }

    @Override
    protected String guiTitle(int selectedCount) {
        return String.format("&dSelect Entities &7(Selected: %d)", selectedCount);
    }

    @Override
    protected ItemStack createDisplayItem(EntityType type) {
        final boolean sel = selected.contains(type);
        final String name = formatItemName(type);
        // Takes the first category, in map order, whose list holds the type; Other appears only
        // for a type outside every list.
        final String category = CATEGORIES.entrySet().stream()
                .filter(entry -> entry.getValue().contains(type))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse("Other");

        // Selected entries swap their icon for a lime pane and gain a check-mark prefix, which
        // extractFromDisplayItem later strips.
        final ItemBuilder builder = new ItemBuilder(sel ? Material.LIME_STAINED_GLASS_PANE : getDisplayMaterial(type))
                .setName(sel ? "&a✓ " + name : "&d" + name);

        final String[] lore = sel
                ? new String[]{"&a✓ Selected!", "&7Right-click to deselect", "", "&eCategory: &7" + category}
                : new String[]{"&7Left-click to select", "", "&eCategory: &7" + category};

        builder.addLoreLines(lore);

        return builder.build();
    }

    @Override
    protected EntityType extractFromDisplayItem(ItemStack item) {
        if (item == null || item.getItemMeta() == null) {
            return null;
        }

        // Removes section-sign color codes, then the check mark, so a name shown as §a✓ Zombie
        // Villager reduces to Zombie Villager, the exact text formatItemName produces for
        // ZOMBIE_VILLAGER.
        final String clean = item.getItemMeta().getDisplayName()
                .replaceAll("§[0-9a-fk-or]", "")
                .replace("✓ ", "")
                .trim();

        // Linear search over all types comparing formatted names; gives null when nothing matches,
        // for example an item whose name was changed.
        return ALL_ENTITIES.stream()
                .filter(type -> formatItemName(type).equals(clean))
                .findFirst()
                .orElse(null);
    }

    @Override
    protected String formatItemName(EntityType type) {
        // Lowercases the name and turns underscores into spaces, then uppercases the first word
        // character after each boundary: ELDER_GUARDIAN becomes elder guardian, then Elder
        // Guardian.
        final Matcher matcher = Pattern
                .compile("\\b\\w")
                .matcher(type.name().toLowerCase().replace('_', ' '));

        return matcher.replaceAll(matchResult -> matchResult.group().toUpperCase());
    }

    @Override
    protected String nothingSelectedLabel() {
        return "&7No entities selected";
    }

    @Override
    protected void onSelect(Player player, EntityType type) {
        Chat.tell(player, "&aSelected " + formatItemName(type));
    }

    @Override
    protected void onDeselect(Player player, EntityType type) {
        Chat.tell(player, "&cDeselected " + formatItemName(type));
    }

    @Override
    protected void onCreate(Player player, Set<EntityType> selected, String dropId) {
        // The selection is copied into a new list, so later changes to the picker's set do not
        // reach the drop.
        final MobDrop drop = new MobDrop(new ArrayList<>(selected), dropId);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.2f);
        Chat.tell(player, "&aDrop created with " + selected.size() + " entities!");
        new LootCreateMenu().show(player, drop);
    }

    @Override
    protected void onSave(Player player, Set<EntityType> selected, String dropId) {
        // The cast assumes dropId names a MobDrop; any other drop type throws ClassCastException
        // here.
        final MobDrop drop = (MobDrop) CustomDrops.getInstance().getDropHandler().getDrop(dropId);

        // An unknown id ends the save with nothing stored, no sound and no message.
        if (drop == null) {
            return;
        }

        drop.setEntityTypes(selected);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.2f);
        Chat.tell(player, "&aTriggers updated — " + selected.size() + " entity type(s) saved!");
        DropTriggersEditMenu.show(player, drop);
    }

    @Override
    protected void onBackCreate(Player player, String dropId) {
        new DropCreateMenu().show(player, dropId);
    }

    @Override
    protected void onBackEdit(Player player, String dropId) {
        // Same lookup as onSave; if no drop is found, nothing happens and no menu opens.
        final MobDrop drop = (MobDrop) CustomDrops.getInstance().getDropHandler().getDrop(dropId);

        if (drop != null) {
            DropTriggersEditMenu.show(player, drop);
        }
    }

    @Override
    protected List<Preset<EntityType>> presets() {
        // One preset per category except Misc, plus one covering every type; each preset passes
        // the shared unmodifiable list.
        return List.of(
                new Preset<>(Material.ZOMBIE_HEAD, "&8&lAll Undead", "&7Quick-select all undead", CATEGORIES.get("Undead")),
                new Preset<>(Material.CREEPER_HEAD, "&c&lAll Hostile", "&7Quick-select all hostile", CATEGORIES.get("Hostile")),
                new Preset<>(Material.WHITE_WOOL, "&a&lAll Peaceful", "&7Quick-select all peaceful", CATEGORIES.get("Peaceful")),
                new Preset<>(Material.PRISMARINE_CRYSTALS, "&b&lAll Aquatic", "&7Quick-select all aquatic", CATEGORIES.get("Aquatic")),
                new Preset<>(Material.NETHER_STAR, "&b&lAll", "&7Quick-select all entities", ALL_ENTITIES)
        );
    }

    private Material getDisplayMaterial(EntityType type) {
        return switch (type) {
            case ZOMBIE, ZOMBIE_VILLAGER, HUSK, DROWNED -> Material.ZOMBIE_HEAD;
            case SKELETON, STRAY -> Material.SKELETON_SKULL;
            case WITHER_SKELETON -> Material.WITHER_SKELETON_SKULL;
            case CREEPER -> Material.CREEPER_HEAD;
            case ENDER_DRAGON -> Material.DRAGON_HEAD;
            case PLAYER -> Material.PLAYER_HEAD;
            case COW -> Material.LEATHER;
            case PIG -> Material.PORKCHOP;
            case SHEEP -> Material.WHITE_WOOL;
            case CHICKEN -> Material.FEATHER;
            case GUARDIAN, ELDER_GUARDIAN -> Material.PRISMARINE_CRYSTALS;
            case BLAZE -> Material.BLAZE_ROD;
            case GHAST -> Material.GHAST_TEAR;
            case ENDERMAN -> Material.ENDER_PEARL;
            case SPIDER, CAVE_SPIDER -> Material.SPIDER_EYE;
            case WITCH -> Material.POTION;
            case VILLAGER -> Material.EMERALD;
            // Types without a case try the spawn egg named after them, for example FOX looks up
            // FOX_SPAWN_EGG; getMaterial gives null when no such material exists, and Optional
            // turns that into a plain EGG.
            default -> Optional
                    .ofNullable(Material.getMaterial(type.name() + "_SPAWN_EGG"))
                    .orElse(Material.EGG);
        };
    }

}
