/*
 * Lists the condition types that test the item a CustomDrop is broken with, grouped by the input
 * they need. Row 2 holds the conditions that need typed text and row 3 those that need an item,
 * and each row starts with an oak button label that has no click handler. Clicking a condition
 * builds a new condition object carrying the given id and opens TextInputConditionMenu or
 * ItemInputConditionMenu with it. This menu keeps no reference to that object. The back button
 * reopens ConditionsCategoriesMenu with the same id.
 */
package me.telletor.customdrops.menus.conditions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemDurabilityCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreContainsCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMatchCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMaterialCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemNameCondition;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

public class ItemStackConditionsListMenu {

    /**
     * The id is never shown; it is only passed into each new condition and back to
     * ConditionsCategoriesMenu.
     */
    public void show(Player player, String id) {
        final ChestGui gui = new ChestGui(6, Chat.colorize("&cItem Stack Conditions"));
        // Gray glass variant of the six-row border pane; the buttons sit in rows 2 and 3 between
        // its top and bottom rows.
        final StaticPane pane = new TopAndBottomSixPane(Material.GRAY_STAINED_GLASS_PANE);

        // Every click is cancelled here, so none of the handlers below cancel their own event, and
        // items cannot be taken out.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // Label only: it has no handler, so a click does nothing beyond the global cancel.
        pane.addItem(new GuiItem(new ItemBuilder(Material.OAK_BUTTON).setName("&cText Input")
                .addLoreLines("The conditions to the right",
                        "will require text input",
                        "to be created!").build()), 1, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.PAPER).setName("&cItemLore Contains Condition")
                .addLoreLines("This condition requires that the",
                        "item lore of the item that a",
                        "CustomDrop is broken with contains",
                        "the &nEXACT&r&7 text that you input.").build(), click -> {
            // A new condition with null as its second argument is built on every click rather than
            // reused, then handed to the text menu as it is.
            final ItemLoreContainsCondition condition = new ItemLoreContainsCondition(id, null);
            new TextInputConditionMenu().show(player, condition);
        }), 3, 2);

        pane.addItem(new GuiItem(new ItemBuilder(Material.PAPER).setName("&cItemDurability Condition")
                .addLoreLines("This condition requires that the",
                        "durability of the item that a",
                        "CustomDrop is broken with contains",
                        "the &nEXACT&r&7 text that you input.").build(), click -> {
            // Same flow as the lore-contains button, except the condition gets 1 instead of null
            // as its second argument before the text menu opens.
            final ItemDurabilityCondition condition = new ItemDurabilityCondition(id, 1);
            new TextInputConditionMenu().show(player, condition);
        }), 4, 2);

        // Label for the item-input row; like the text label, it has no handler.
        pane.addItem(new GuiItem(new ItemBuilder(Material.OAK_BUTTON).setName("&cItem Input")
                .addLoreLines("The conditions to the right",
                        "will require an item input",
                        "to be created!").build()), 1, 3);

        // HIDE_ATTRIBUTES hides the pickaxe's attribute lines, so only the name and lore appear on
        // each button in this row.
        pane.addItem(new GuiItem(new ItemBuilder(Material.DIAMOND_PICKAXE).setItemFlags(ItemFlag.HIDE_ATTRIBUTES)
                .setName("&cItemMatch Condition")
                .addLoreLines("This condition requires that the item",
                        "that a CustomDrop is broken with",
                        "match &nEXACTLY&r &7with your input item.").build(),
                click -> {
                    // Conditions in this row go to ItemInputConditionMenu instead of the text
                    // menu, and each starts with null as its second argument.
                    final ItemMatchCondition condition = new ItemMatchCondition(id, null);
                    new ItemInputConditionMenu().show(player, condition);
                }), 3, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.DIAMOND_PICKAXE).setItemFlags(ItemFlag.HIDE_ATTRIBUTES)
                .setName("&cItemName Condition")
                .addLoreLines("This condition requires that the item name",
                        "that a CustomDrop is broken with",
                        "match &nEXACTLY&r &7with your input item.").build(),
                click -> {
                    final ItemNameCondition condition = new ItemNameCondition(id, null);
                    new ItemInputConditionMenu().show(player, condition);
                }), 4, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.DIAMOND_PICKAXE).setItemFlags(ItemFlag.HIDE_ATTRIBUTES)
                .setName("&cItemLore Match Condition")
                .addLoreLines("This condition requires that the item",
                        "lore that a CustomDrop is broken with",
                        "match &nEXACTLY&r &7with your input item's lore.").build(),
                click -> {
                    final ItemLoreMatchCondition condition = new ItemLoreMatchCondition(id, null);
                    new ItemInputConditionMenu().show(player, condition);
                }), 5, 3);

        pane.addItem(new GuiItem(new ItemBuilder(Material.DIAMOND_PICKAXE).setItemFlags(ItemFlag.HIDE_ATTRIBUTES)
                .setName("&cItemMaterial Condition")
                .addLoreLines("This condition requires that the item material",
                        "that a CustomDrop is broken with",
                        "match &nEXACTLY&r &7with your input item.").build(),
                click -> {
                    final ItemMaterialCondition condition = new ItemMaterialCondition(id, null);
                    new ItemInputConditionMenu().show(player, condition);
                }), 6, 3);

        // Goes back one level by building a new ConditionsCategoriesMenu and passing it the same
        // id this menu received.
        pane.addItem(new GuiItem(new BackButton().build(), click -> {
            final ConditionsCategoriesMenu conditionsCategoriesMenu = new ConditionsCategoriesMenu();
            conditionsCategoriesMenu.show(player, id);
        }), 4, 5);

        gui.addPane(pane);
        gui.show(player);
    }

}
