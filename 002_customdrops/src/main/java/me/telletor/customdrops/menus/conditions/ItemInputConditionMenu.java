/*
 * Lets a player build an item-based drop condition by placing an item in the one open slot of a
 * five-row chest menu and pressing a done button. The done button copies the whole item, or its
 * material, display name or lore, into the given condition and registers it with the plugin's
 * condition handler. A back button returns to the item-stack conditions list for the same
 * condition id.
 */
package me.telletor.customdrops.menus.conditions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMaterialCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemNameCondition;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.items.menu.navigation.DoneButton;
import me.telletor.customdrops.menus.panes.FilledPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemInputConditionMenu {

    /**
     * Builds a fresh menu on each call. The condition passed in is changed and registered only by
     * the done button's handler, so leaving through the back button registers nothing.
     */
    public void show(Player player, ItemStackCondition<?> itemStackCondition) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&cItem Match Condition"));
        StaticPane pane = new FilledPane(5, Material.GRAY_STAINED_GLASS_PANE, Material.LIGHT_GRAY_STAINED_GLASS_PANE);
        // Slot 22 is row 2, column 4 (2 * 9 + 4), which is the air slot added below. It is the
        // only top-inventory slot where clicks go through, letting the player place or take an
        // item; every other top click is cancelled.
        gui.setOnTopClick(click -> {
            if (click.getSlot() == 22) return;
            click.setCancelled(true);
        });

        pane.addItem(new GuiItem(new ItemBuilder(Material.WRITABLE_BOOK)
                .setName("&c&l(!) INFORMATION (!)")
                .addLoreLines(
                        "Welcome to the Item Match Condition GUI!",
                        "To create this condition, insert",
                        "an item into the empty slot.",
                        "Then, just click the arrow.",
                        ""
                ).addLoreLines("The item/block that you insert",
                        "should be the EXACT item/block",
                        "that the drop block gets broken with!")
                .build()), 2, 2);
        // This air item keeps slot 22 empty as the input slot. The coordinates (4, 2) must stay in
        // step with the slot 22 checks in the click handler and the done handler.
        pane.addItem(new GuiItem(new ItemStack(Material.AIR)), 4, 2);
        pane.addItem(new GuiItem(new DoneButton().build(), click -> {
            // If the input slot is empty, the button does nothing and sends no message.
            if (gui.getInventory().getItem(22) == null) {
                return;
            }

            // Remove NBT data
            ItemStack itemStack = gui.getInventory().getItem(22);
            assert itemStack != null;
            // Everything after this works on the stack returned by ItemMetaUtils.removeIfNbtData,
            // not on the slot's stack, so that returned stack is what the conditions store.
            ItemStack item = ItemMetaUtils.removeIfNbtData(itemStack);
            assert item != null;

            // The exact-item value is set before the meta check, so it is stored even when the
            // null-meta branch below returns early.
            if (itemStackCondition instanceof ItemMatchCondition itemMatchCondition) {
                itemMatchCondition.setValue(item);
            }

            // Returning here skips registration, so the condition is not added and the menu stays
            // open.
            if (item.getItemMeta() == null) {
                Chat.tell(player, "&cItem meta is null!");
                return;
            }

            ItemMeta meta = item.getItemMeta();
            if (itemStackCondition instanceof ItemMaterialCondition itemMaterialCondition) {
                itemMaterialCondition.setValue(item.getType());
            } else if (itemStackCondition instanceof ItemNameCondition itemNameCondition) {
                // Name and lore conditions need that data on the item. If it is missing, the
                // handler messages the player and returns before registration.
                if (!meta.hasDisplayName()) {
                    Chat.tell(player, "&cDisplay name is null!");
                    return;
                }

                itemNameCondition.setValue(meta.getDisplayName());
            } else if (itemStackCondition instanceof ItemLoreMatchCondition itemLoreMatchCondition) {
                if (meta.getLore() == null) {
                    Chat.tell(player, "&cItem lore is null!");
                    return;
                }

                itemLoreMatchCondition.setValue(meta.getLore());
            }

            Chat.tell(player, "&aCondition successfully created! &7(" + itemStackCondition.getId() + ")");
            // The condition is marked dirty and then handed to the condition handler. The menu
            // closes only on this successful path.
            itemStackCondition.setDirty(true);
            CustomDrops.getInstance().getConditionHandler().addCondition(itemStackCondition);
            player.closeInventory();
        }), 6, 2);
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            new ItemStackConditionsListMenu().show(player, itemStackCondition.getId());
        }), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }
}
