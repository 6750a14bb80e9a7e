package me.telletor.customdrops.menus.picker;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.items.menu.navigation.SearchButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.customdrops.utilities.Search;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A paginated, searchable picker that builds up a set of T, then hands it to onCreate or onSave
 * depending on the mode. The selection and the search query live on this instance, so they persist
 * across every call to open.
 */
public abstract class PickerMenu<T> {

    private static final int GUI_ROWS        = 6;
    private static final int PAGINATED_ROWS  = 4;

    /**
     * A LinkedHashSet ignores duplicates and keeps insertion order, which is the order used in the
     * confirm button's summary.
     */
    protected final Set<T> selected = new LinkedHashSet<>();
    private String searchQuery = "";

    /** A preset of items that can be added to the selection in one click. */
    public record Preset<T>(Material icon, String label, String lore, List<T> items) {}

    /** All candidate items the player can choose from. */
    protected abstract List<T> allItems();

    /** Title shown for the GUI. */
    protected abstract String guiTitle(int selectedCount);

    /** Convert a candidate item into a GUI display stack. */
    protected abstract ItemStack createDisplayItem(T item);

    /** Extract the item back from a display stack. null = ignore click. */
    protected abstract T extractFromDisplayItem(ItemStack displayItem);

    /** Presets shown in the bottom row, around the back button. */
    protected abstract List<Preset<T>> presets();

    /** Called after create is clicked. Redirect or open a prompt. */
    protected abstract void onCreate(Player player, Set<T> items, String dropId);

    /** Called after save is triggered. Redirect or open a prompt. */
    protected abstract void onSave(Player player, Set<T> items, String dropId);

    /** Called after back is clicked (when paginated is already on page 0) in create mode. */
    protected abstract void onBackCreate(Player player, String dropId);

    /** Called after back is clicked (when paginated is already on page 0) in edit mode. */
    protected abstract void onBackEdit(Player player, String dropId);

    /** Display label for a single item, also used for searching. */
    protected abstract String formatItemName(T item);

    /** Label shown in the hint when nothing is selected yet. */
    protected abstract String nothingSelectedLabel();


    // Entry points (called by subclasses)

    protected void openCreate(Player player, String dropId, int page) {
        // Create and edit modes share one layout and differ only in their labels and callbacks.
        open(player, dropId, page, false);
    }

    protected void openEdit(Player player, String dropId, int page) {
        open(player, dropId, page, true);
    }

    // Core GUI building

    private void open(Player player, String dropId, int page, boolean editMode) {
        // The title is computed from the selection count, so the GUI is rebuilt after every change
        // to keep it current.
        ChestGui gui = new ChestGui(GUI_ROWS, Chat.colorize(guiTitle(selected.size())));
        gui.setOnGlobalClick(click -> click.setCancelled(true));
        // This is a hook that subclasses can override. By default it does nothing.
        onBottomClick(gui, player, dropId, page, editMode);

        StaticPane borderPane = new TopAndBottomSixPane();
        PaginatedPane itemPane = createItemPane(player, dropId, page, editMode);
        // The page is not clamped. A page past the end, for example after a search narrows the
        // results, is left to the pane to handle.
        itemPane.setPage(page);

        addPresetButtons(borderPane, player, dropId, page, editMode);
        addNavigationButtons(borderPane, itemPane, player, dropId, editMode);
        addActionButtons(borderPane, page, player, dropId, editMode);

        borderPane.addItem(
                new SearchButton(searchQuery, query -> {
                    // The query is saved before reopening so that the filter stays in place on
                    // later reopenings and page changes.
                    searchQuery = query;
                    open(player, dropId, 0, editMode);
                }),
                4, 0);

        gui.addPane(Slot.fromXY(0, 0), borderPane);
        gui.addPane(Slot.fromXY(0, 1), itemPane);
        gui.show(player);
    }

    protected void onBottomClick(ChestGui gui, Player player, String dropId, int page, boolean editMode) {}

    private PaginatedPane createItemPane(Player player, String dropId, int page, boolean editMode) {
        PaginatedPane pane = new PaginatedPane(9, PAGINATED_ROWS);

        // An item matches if the query fits either its display name or its toString().
        List<ItemStack> displayItems = allItems().stream()
                .filter(item -> Search.matches(searchQuery, formatItemName(item), item.toString()))
                .map(this::createDisplayItem)
                .collect(Collectors.toList());

        // This is captured before the placeholder is added, because afterwards the list is never
        // empty.
        boolean noResults = displayItems.isEmpty();

        if (noResults) {
            // Placeholder shown when nothing matches the search.
            displayItems.add(new ItemBuilder(Material.BARRIER)
                    .setName("&cNo results")
                    .addLoreLines("&7Nothing matches \"" + searchQuery + "\".", "&7Right-click the search button to clear it.")
                    .build());
        }

        pane.populateWithItemStacks(displayItems);

        pane.setOnClick(event -> {
            event.setCancelled(true);
            ItemStack clicked = event.getCurrentItem();
            // Clicks on the placeholder and on empty slots are ignored.
            if (noResults || clicked == null || clicked.getType() == Material.AIR) return;

            T item = extractFromDisplayItem(clicked);
            if (item == null) return;

            if (event.isRightClick()) {
                // Right-click removes and any other click adds. The GUI is only rebuilt when the
                // set actually changed, so selecting a duplicate does nothing.
                if (selected.remove(item)) {
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 0.8F);
                    onDeselect(player, item);
                    open(player, dropId, page, editMode);
                }
            } else {
                if (selected.add(item)) {
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0F, 1.2F);
                    onSelect(player, item);
                    open(player, dropId, page, editMode);
                }
            }
        });

        return pane;
    }

    protected void onSelect(Player player, T item) {}
    protected void onDeselect(Player player, T item) {}

    // Navigation buttons - bottom row (y=5), columns 4 (back) and 8 (next page)

    private void addNavigationButtons(StaticPane pane, PaginatedPane itemPane,
                                      Player player, String dropId, boolean editMode) {
        // Back: steps to previous page first; on page 0 returns to the parent menu
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
                    click.setCancelled(true);
                    // Back goes one page at a time, and only on page 0 does it hand control to the
                    // mode's callback.
                    if (itemPane.getPage() > 0) {
                        open(player, dropId, itemPane.getPage() - 1, editMode);
                    } else {
                        if (editMode) { onBackEdit(player, dropId); } else { onBackCreate(player, dropId); }
                    }
                }), 4, 5);

        if (itemPane.getPages() > 1) {
            pane.addItem(new GuiItem(new NavigationButton("&bNext Page").build(),
                    click -> {
                        click.setCancelled(true);
                        // This keeps the page index below the page count, so it never moves past
                        // the last page.
                        if (itemPane.getPage() + 1 < itemPane.getPages()) {
                            open(player, dropId, itemPane.getPage() + 1, editMode);
                        }
                    }), 8, 5);
        }
    }

    // Action buttons - bottom row (y=5): confirm and clear. Only shown once something is selected.

    private void addActionButtons(StaticPane pane, int page, Player player, String dropId, boolean editMode) {
        // With nothing selected, the confirm and clear buttons are left out entirely, so onCreate
        // and onSave never receive an empty set from here.
        if (selected.isEmpty()) return;

        List<String> loreLines = new ArrayList<>();
        loreLines.add(editMode ? "&7Save triggers:" : "&7Create drop with selected:");
        loreLines.add("");
        Collections.addAll(loreLines, formatSelectedList());
        loreLines.add("");
        loreLines.add("&eClick to confirm!");

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.EMERALD_BLOCK)
                        .setName(editMode ? "&a&lSave Triggers" : "&a&lCreate Drop")
                        .addLoreLines(loreLines.toArray(new String[0]))
                        .build(),
                click -> {
                    click.setCancelled(true);
                    // The live selected set is passed, not a copy.
                    if (editMode) { onSave(player, selected, dropId); }
                    else          { onCreate(player, selected, dropId); }
                }), 6, 5);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.BARRIER)
                        .setName("&c&lClear Selection")
                        .addLoreLines("&7Remove all selected")
                        .build(),
                click -> {
                    click.setCancelled(true);
                    selected.clear();
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0F, 0.8F);
                    Chat.tell(player, "&cCleared selection!");
                    open(player, dropId, page, editMode);
                }), 7, 5);
    }

    private void addPresetButtons(StaticPane pane, Player player, String dropId, int page, boolean editMode) {
        List<Preset<T>> presetList = presets();
        // Preset index 0..3 goes to columns 0..3, and index 4 onwards is shifted one to the right.
        // For example, index 4 lands in column 5. Index 5 to 7 fall in columns 6 to 8, where the
        // confirm, clear and next-page buttons, added after the presets, take the slot when shown.
        for (int i = 0; i < presetList.size(); i++) {
            Preset<T> preset = presetList.get(i);
            // Column 4 holds the back button - skip over it
            int slot = i < 4 ? i : i + 1;
            pane.addItem(new GuiItem(
                    new ItemBuilder(preset.icon())
                            .setName(preset.label())
                            .addLoreLines(preset.lore())
                            .build(),
                    click -> {
                        click.setCancelled(true);
                        // Items already in the set are not added twice, but the message reports
                        // the full size of the preset.
                        selected.addAll(preset.items());
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0F, 1.5F);
                        Chat.tell(player, "&aAdded " + preset.items().size() + " items from preset!");
                        open(player, dropId, page, editMode);
                    }), slot, 5);
        }
    }

    // Selected items summary - used in the confirm button lore

    protected String[] formatSelectedList() {
        // This branch only applies when a subclass calls it directly, because the confirm button
        // is hidden when the selection is empty.
        if (selected.isEmpty()) return new String[]{ nothingSelectedLabel() };

        List<String> lore = selected.stream()
                .map(t -> "&8- &7" + formatItemName(t))
                .limit(8)
                .collect(Collectors.toList());

        // At most 8 names are listed. For example, 11 selected items show 8 names and then "...
        // and 3 more".
        if (selected.size() > 8) lore.add("&8... and " + (selected.size() - 8) + " more");

        return lore.toArray(new String[0]);
    }
}
