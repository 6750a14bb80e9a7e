/*
 * Collects the block for a new block drop. The player puts an item into the empty slot of a
 * five-row menu and clicks the next arrow. That click reads the slot, builds a BlockDrop around
 * the item with the given id and default settings from Config, and opens DropAddLootMenu with it.
 * If the slot is empty, nothing happens and the menu stays open.
 */
package me.telletor.customdrops.menus.blockdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.menus.loot.DropAddLootMenu;
import me.telletor.customdrops.menus.panes.LightGrayFilledPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CreateBlockDrop {

    public void show(Player player, String id) {
        final ChestGui gui = new ChestGui(5, Chat.colorize("&cCreate a new block drop"));
        final StaticPane pane = new LightGrayFilledPane();

        pane.addItem(new GuiItem(new ItemBuilder(Material.WRITABLE_BOOK).setName("&c&l(!) INFORMATION (!)")
                .addLoreLines("&7Welcome to the Creation GUI!",
                        "To create your drop, insert",
                        "&7an item into the empty slot.",
                        "Then, just click the arrow.",
                        "",
                        "The block that you insert",
                        "should be the block that",
                        "you want to drop CustomDrops",
                        "when it is broken.").build(), event -> event.setCancelled(true)), 2, 2);


        // An AIR item keeps (4, 2) empty so the player can place the block there; this gui sets no
        // global click cancel, unlike the settings menu.
        pane.addItem(new GuiItem(new ItemStack(Material.AIR)), 4, 2);

        pane.addItem(new GuiItem(new NextButton().build(), event -> {
            // Cancelling keeps the arrow itself from being taken; the inserted item stays in slot
            // 22.
            event.setCancelled(true);

            // Slot 22 is the empty input slot at (4, 2)
            if (gui.getInventory().getItem(22) != null) {
                final ItemStack item = gui.getInventory().getItem(22);
                if (item != null) {
                    final DropAddLootMenu dropAddLootMenu = new DropAddLootMenu();

                    // Every setting except the item, the id and the literal 0 comes from Config;
                    // the drop is not stored here, only passed on to the loot menu.
                    final BlockDrop drop = new BlockDrop(item,
                            Config.getPlacedDrops(),
                            Config.getSilktouch(),
                            Config.getPermission(),
                            0,
                            Config.getVanillaDrops(),
                            Config.getFortune(),
                            id);

                    dropAddLootMenu.show(player, drop);
                }
            }
        }), 6, 2);

        gui.addPane(pane);
        gui.show(player);
    }

}
