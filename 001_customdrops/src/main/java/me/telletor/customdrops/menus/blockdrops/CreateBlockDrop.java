/*
 * Opens a five-row menu where the viewer places an item into one empty slot and presses the next
 * button to start a block drop with it. The next handler reads that slot straight from the
 * inventory. It builds a BlockDrop from the item and the given id, and passes it to
 * LootCreateMenu.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.panes.LightGrayFilledPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CreateBlockDrop {

    /**
     * The id is captured by the next button's handler and given to the new drop.
     */
    public void show(Player viewer, final String id) {

        ChestGui gui = new ChestGui(5,
                Chat.colorize("&cCreate a new block drop"));

        StaticPane pane = new LightGrayFilledPane();

        // Information Item
        pane.addItem(new GuiItem(new ItemBuilder(Material.WRITABLE_BOOK)
                .setName("&c&l(!) INFORMATION (!)")
                .addLoreLines("&7Welcome to the Creation GUI!",
                        "To create your drop, insert",
                        "&7an item into the empty slot.",
                        "Then, just click the arrow.",
                        "",
                        "The block that you insert",
                        "should be the block that",
                        "you want to drop CustomDrops",
                        "when it is broken.")

                .build(),

                click -> click.setCancelled(true)), 2, 2);


        // The Placeholder Item - Players place their item here to choose the drop's block.

        pane.addItem(new GuiItem(new ItemStack(Material.AIR)), 4, 2);

        // The NEXT button
        pane.addItem(new GuiItem(new NextButton()
                .build(),

                click -> {

                    click.setCancelled(true); // Make sure the NEXT button cannot be moved
                    // Slot 22 is the air placeholder at column 4, row 2: 2 × 9 + 4 = 22 in a
                    // nine-wide chest.
                    ItemStack dropItem = gui.getInventory().getItem(22); // Slot of the placeholder item

                    // An empty slot yields null, so pressing next with nothing inserted does
                    // nothing.
                    if (dropItem == null) {
                        return;
                    }

                    BlockDrop drop = new BlockDrop(dropItem, id);
                    // Moves the viewer on to loot setup for the newly built drop.
                    new LootCreateMenu().show(viewer, drop);
                }),

                6, 2);

        // Placed at the top-left corner so pane coordinates match inventory slot indexes, which
        // the fixed index 22 above depends on.
        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(viewer);
    }

}
