package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.PaginatedPane;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import java.util.Arrays;
import java.util.List;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.NavigationButton;
import me.telletor.customdrops.menus.DropCreateMenu;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/*
This is a menu that contains almost every ItemStack
that is a Minecraft block. It is used for selecting
the block of a new drop.
 */

public class BlockPickerMenu {

    /**
     * Built once when the class loads and shared by every viewer, so the material scan is not
     * repeated each time the menu opens.
     */
    private static final List<ItemStack> itemList = Arrays.stream(Material.values()) // Loop through all MC materials
            .filter(Material::isBlock) // Get materials that are only blocks
            .filter(material -> !material.isAir()) // Make sure users cannot select AIR as a block
            .filter(material -> {
                // Constructing an ItemStack is the test: materials that throw here are dropped
                // from the list instead of failing later when the page is filled.
                try {
                    new ItemStack(material); // There are some blocks that cannot be converted into an ItemStack
                                             // We remove them to stop IllegalArgumentExceptions from being thrown.
                    return true;
                } catch (IllegalArgumentException exception) {
                    return false;
                }
            }).map(material -> new ItemBuilder(material) // Construct ItemBuilders using all the MC materials
                    .setName(String.format("&b%s", material.name()))
                    .addLoreLines("&7Click to select this block.", "", "&7Hint: &7You can also &fselect", "&fblocks from your inventory.")
                    .build()).toList();

    /**
     * Blocks can be picked either from the paginated list or from the player's own inventory; both
     * paths make the same drop and open loot creation.
     */
    public static void show(Player viewer, String dropId) {

        ChestGui gui = new ChestGui(6, Chat.colorize("&bSelect a block"));

        // Bottom clicks are the player's own inventory, letting them choose a held block instead
        // of paging through the list.
        gui.setOnBottomClick(event -> {

            // Cancelled before any check so even empty or air clicks never move items.
            event.setCancelled(true); // Make sure items cannot be moved
            ItemStack currentItem = event.getCurrentItem(); // Get the clicked item


            // Clicking an empty slot gives null, and air and non-block items are rejected next, so
            // only blocks become drops.
            if (currentItem == null) return; // They clicked an empty slot.
            if (currentItem.getType() == Material.AIR) return; // Prevent players from selecting air as a valid item
            if (!currentItem.getType().isBlock()) return; // A block drop can only trigger on a block

            // Construct a drop from the clicked item.
            BlockDrop sampleDrop = new BlockDrop(new ItemStack(currentItem.getType()), dropId);

            // Invoke loot creation menu.
            new LootCreateMenu().show(viewer, sampleDrop);

            // Play sound
            viewer.playSound(viewer,
                    Sound.BLOCK_NOTE_BLOCK_PLING,
                    1.0F,
                    1.0F);


            Chat.tell(viewer, "&aDrop created with block from your inventory!");
        });

        StaticPane pane = new TopAndBottomSixPane();

        // Occupies rows 1 to 4 across all nine columns, leaving row 0 and row 5 for the
        // surrounding pane and its buttons.
        PaginatedPane paginatedPane = new PaginatedPane(0,
                1,
                9,
                4);

        paginatedPane.populateWithItemStacks(itemList);
        // Same selection flow as the inventory handler, but for items clicked in the block list.
        paginatedPane.setOnClick(event -> {

            event.setCancelled(true); // Make sure items cannot be moved

            ItemStack currentItem = event.getCurrentItem(); // Get the clicked item

            if (currentItem == null) return;

            if (currentItem.getType() == Material.AIR) return; // Prevent players from selecting air as a valid item

            // Construct a drop from the clicked item.
            BlockDrop sampleDrop = new BlockDrop(new ItemStack(currentItem.getType()), dropId);

            // Invoke loot creation menu.
            new LootCreateMenu().show(viewer, sampleDrop);


            // Play sound
            viewer.playSound(viewer,
                    Sound.BLOCK_NOTE_BLOCK_PLING,
                    1.0F,
                    1.0F);

            Chat.tell(viewer, "&aDrop created with selected block!");
        });

        // Back Button
        pane.addItem(new GuiItem(new BackButton()
                .build(),

                click -> {
                    click.setCancelled(true);
                    new DropCreateMenu().show(viewer, dropId);
                }),

                4, 5);


        // Next Page Button
        if (paginatedPane.getPages() > 1)
            pane.addItem(new GuiItem(new NavigationButton("&bNext Page").build(),
                    click -> {

                        click.setCancelled(true);

                        // With pages numbered from 0, page p has a next page only while p + 2 <=
                        // total; for 3 pages this allows moving from 0 and 1 but not from 2.
                        if (paginatedPane.getPage() + 2 <= paginatedPane.getPages()) {
                            paginatedPane.setPage(paginatedPane.getPage() + 1);
                            gui.update();
                        }
                    }),

                    8, 5);

        // Previous Page Button
        if (paginatedPane.getPages() > 1)
            pane.addItem(new GuiItem(new NavigationButton("&bPrevious Page").build(),
                            click -> {

                                click.setCancelled(true);

                                // Stops at page 0 so the index never goes negative.
                                if (paginatedPane.getPage() - 1 >= 0) {
                                    paginatedPane.setPage(paginatedPane.getPage() - 1);
                                    gui.update();
                                }

                    }), 0, 5);

        // Pane order matters for what is drawn where the panes overlap; the list is added after
        // the frame.
        gui.addPane(pane);
        gui.addPane(paginatedPane);
        gui.show(viewer);
    }

}
