/*
 * Lets a player choose block materials for a block drop, either when creating a new drop or when
 * editing the blocks of an existing one, using the paging, selection and preset handling of
 * PickerMenu. Candidates come from a static list sorted by name; each page item shows a block, or
 * a lime pane with a check mark once selected. Finishing in create mode builds a new BlockDrop and
 * moves on to loot creation, while saving in edit mode rewrites the stored drop's blocks and
 * returns to its triggers menu. Clicking a valid block in the player's own inventory adds it too.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.menus.DropTriggersEditMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.picker.PickerMenu;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockPickerMenu extends PickerMenu<Material> {

    /**
     * Only current (not legacy) materials that are blocks with an item form, not air, and accepted
     * by the ItemStack constructor are kept, sorted by name so paging order is stable.
     */
    private static final List<Material> VALID_BLOCKS = Arrays.stream(Material.values())
        .filter(m -> !m.isLegacy() && m.isItem())
        .filter(Material::isBlock)
        .filter(m -> !m.isAir())
        .filter(m -> {
            // A material that passes the earlier filters but still makes the ItemStack constructor
            // throw is left out here instead of breaking the list.
            try {
                new ItemStack(m); return true;
            }
            catch (IllegalArgumentException e) { return false; }
        })
        .sorted(Comparator.comparing(Enum::name))
        .toList();

    /**
     * Both argument orders open create mode with the same id and page.
     */
    public void show(Player player, String dropId, int page) { openCreate(player, dropId, page); }
    public void show(Player player, int page, String dropId) { openCreate(player, dropId, page); }

    public void show(Player player, BlockDrop blockDrop) {
        // Edit mode starts from the drop's stored blocks, keeping only materials that are in
        // VALID_BLOCKS so every selection can appear in the list.
        selected.clear();
        blockDrop.getBlocks().stream().map(ItemStack::getType).filter(VALID_BLOCKS::contains).forEach(selected::add);
        openEdit(player, blockDrop.getId(), 0);
    }

    @Override protected List<Material> allItems() { return VALID_BLOCKS; }
    @Override protected String guiTitle(int count) { return String.format("&bSelect Blocks &7(Selected: %d)", count); }

    @Override
    protected ItemStack createDisplayItem(Material material) {
        // A selected block is drawn as a lime stained glass pane, so its material can then only be
        // recovered from the display name.
        boolean sel = selected.contains(material);
        String name = formatItemName(material);
        ItemBuilder b = new ItemBuilder(sel ? Material.LIME_STAINED_GLASS_PANE : material)
            .setName(sel ? "&a✓ " + name : "&b" + name);
        b.addLoreLines(sel
            ? new String[]{"&7Right-click to deselect"}
            : new String[]{"&7Left-click to select", "", "&7Tip: click a block in your inventory too"});
        return b.build();
    }

    @Override
    protected Material extractFromDisplayItem(ItemStack item) {
        if (item == null) return null;
        ItemMeta meta = item.getItemMeta();
        // Items without a display name fall back to their own type when it is a valid block, and
        // to null otherwise.
        if (meta == null || !meta.hasDisplayName()) return VALID_BLOCKS.contains(item.getType()) ? item.getType() : null;
        // Drops a leading check mark and spaces, so a stripped name "✓ Diamond Ore" becomes
        // "Diamond Ore", which the next line turns into DIAMOND_ORE.
        String stripped = Chat.strip(meta.getDisplayName()).trim().replaceFirst("^✓\\s*", "").trim();
        try { return Material.valueOf(stripped.replace(' ', '_').toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException ignored) { return VALID_BLOCKS.contains(item.getType()) ? item.getType() : null; }
    }

    @Override
    protected String formatItemName(Material m) {
        // Splits the enum name on underscores and capitalises each part, so DARK_OAK_LOG becomes
        // "Dark Oak Log"; empty parts from repeated underscores are skipped.
        String[] words = m.name().toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(" ");
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    @Override protected String nothingSelectedLabel() { return "&7No blocks selected"; }

    @Override protected void onSelect(Player p, Material m) { Chat.tell(p, "&aSelected " + formatItemName(m)); }
    @Override protected void onDeselect(Player p, Material m) { Chat.tell(p, "&cDeselected " + formatItemName(m)); }

    @Override
    protected void onCreate(Player player, Set<Material> selected, String dropId) {
        // Each selected material becomes one ItemStack of that type in the new drop, which is then
        // handed on to the loot creation menu.
        BlockDrop drop = new BlockDrop(selected.stream().map(ItemStack::new).collect(Collectors.toList()), dropId);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);
        Chat.tell(player, "&aDrop created with " + selected.size() + " blocks!");
        new LootCreateMenu().show(player, drop);
    }

    @Override
    protected void onSave(Player player, Set<Material> selected, String dropId) {
        // The cast expects the id to name a BlockDrop; an unknown id ends the method without
        // saving, messaging or reopening anything.
        BlockDrop drop = (BlockDrop) CustomDrops.getInstance().getDropHandler().getDrop(dropId);
        if (drop == null) return;
        // Clearing and then adding replaces the old block set with exactly the current selection
        // before the drop is marked dirty.
        drop.getBlocks().clear();
        drop.getBlocks().addAll(selected.stream().map(ItemStack::new).collect(Collectors.toList()));
        drop.setDirty(true);
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);
        Chat.tell(player, "&aTriggers updated — " + selected.size() + " block(s) saved!");
        DropTriggersEditMenu.show(player, drop);
    }

    @Override protected void onBackCreate(Player player, String dropId) { new DropCreateMenu().show(player, dropId); }

    @Override
    protected void onBackEdit(Player player, String dropId) {
        BlockDrop drop = (BlockDrop) CustomDrops.getInstance().getDropHandler().getDrop(dropId);
        // If the drop can no longer be found, the back button does nothing.
        if (drop != null) DropTriggersEditMenu.show(player, drop);
    }

    @Override
    protected List<Preset<Material>> presets() {
        // Each preset gives an icon, a name, a lore line and the materials it selects; the last
        // one passes VALID_BLOCKS so it selects every listed block.
        return List.of(
            new Preset<>(Material.DIAMOND_ORE, "&6&lAll Ores", "&7Quick-select all ore blocks",
                List.of(Material.COAL_ORE, Material.DEEPSLATE_COAL_ORE, Material.IRON_ORE, Material.DEEPSLATE_IRON_ORE,
                    Material.COPPER_ORE, Material.DEEPSLATE_COPPER_ORE, Material.GOLD_ORE, Material.DEEPSLATE_GOLD_ORE,
                    Material.REDSTONE_ORE, Material.DEEPSLATE_REDSTONE_ORE, Material.LAPIS_ORE, Material.DEEPSLATE_LAPIS_ORE,
                    Material.DIAMOND_ORE, Material.DEEPSLATE_DIAMOND_ORE, Material.EMERALD_ORE, Material.DEEPSLATE_EMERALD_ORE)),
            new Preset<>(Material.OAK_LOG, "&2&lAll Logs", "&7Quick-select all log blocks",
                List.of(Material.OAK_LOG, Material.BIRCH_LOG, Material.SPRUCE_LOG, Material.JUNGLE_LOG,
                    Material.ACACIA_LOG, Material.DARK_OAK_LOG, Material.MANGROVE_LOG, Material.CHERRY_LOG)),
            new Preset<>(Material.STONE, "&7&lAll Stone Types", "&7Quick-select all stone variants",
                List.of(Material.STONE, Material.GRANITE, Material.DIORITE, Material.ANDESITE,
                    Material.COBBLESTONE, Material.MOSSY_COBBLESTONE, Material.SMOOTH_STONE,
                    Material.STONE_BRICKS, Material.MOSSY_STONE_BRICKS, Material.CRACKED_STONE_BRICKS)),
            new Preset<>(Material.NETHER_STAR, "&7&lAll", "&7Quick-select all blocks", VALID_BLOCKS)
        );
    }

    @Override
    protected void onBottomClick(ChestGui gui, Player player, String dropId, int page, boolean editMode) {
        // Clicks in the player's own inventory are handled here; a successful add reopens the menu
        // in the same mode and on the same page so the title count and icons refresh.
        gui.setOnBottomClick(event -> {
            if (handleInventoryClick(player, event)) {
                Chat.tell(player, "&aAdded block from your inventory!");
                if (editMode) openEdit(player, dropId, page); else openCreate(player, dropId, page);
            }
        });
    }

    private boolean handleInventoryClick(Player player, InventoryClickEvent event) {
        // Cancelling first leaves the clicked item in the player's inventory whatever the outcome.
        event.setCancelled(true);
        ItemStack clicked = event.getCurrentItem();
        // Empty slots are ignored without any message.
        if (clicked == null || clicked.getType() == Material.AIR) return false;
        if (!VALID_BLOCKS.contains(clicked.getType())) {
            Chat.tell(player, "&cThat item is not a valid block!");
            return false;
        }
        // Returns whatever selected.add reports, and the caller only sends its message and reopens
        // the menu when this is true.
        return selected.add(clicked.getType());
    }
}
