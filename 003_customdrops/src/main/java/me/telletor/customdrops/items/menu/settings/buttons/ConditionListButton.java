/*
 * Builds condition buttons through three constructors: one adds a stored condition to a drop, one
 * deletes a stored condition, and one removes a condition from a drop. Every click first cancels
 * the event so the item stays in the menu. It then changes the drop or the file and opens a fresh
 * menu so the list shows the change. Drops hold condition ids, not condition objects.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMatchCondition;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.menus.conditions.ConditionsListMenu;
import me.telletor.customdrops.menus.conditions.DropConditionsMenu;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ConditionListButton extends GuiItem {

    /**
     * The handler never checks the click type, so any click adds the condition. An
     * ItemMatchCondition with a nonzero mining-time reduction is accepted only by a BlockDrop
     * whose mine speed is above 0. Every other condition is added directly.
     */
    public ConditionListButton(Player player,
                               Condition<?, ?> condition,
                               Drop drop) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&c" + condition.getId())
                .addLoreLines("Type: " + condition.getClass().getSimpleName(),
                        "Value: " + condition.getValue(),
                        "",
                        "&aLeft-Click to add to drop."
                )
                .build(), click -> {

            click.setCancelled(true);

            /* Must make sure the drop the condition is being added to
               is a block drop if they are using reduce mining time. */

            if (condition instanceof ItemMatchCondition) {
                ItemMatchCondition itemMatchCondition = (ItemMatchCondition) condition;
                // A reduction of 0 skips this whole branch and falls through to the plain add
                // below.
                if (itemMatchCondition.getReduceTimeAmountInSeconds() != 0) {
                    if (drop instanceof BlockDrop) {
                        BlockDrop bDrop = (BlockDrop) drop;

                        // A mine speed of 0 or below ends the click after the message. For
                        // example, a speed of 0 leaves the conditions list unchanged and no menu
                        // is reopened.
                        if (!(bDrop.getMineSpeedInSeconds() > 0)) {
                            Chat.tell(player,
                                    "&cYour custom mine speed setting must\n" +
                                            "&c be greater than 0 to add this condition.");
                            return;
                        }

                        bDrop.getConditionsList().add(itemMatchCondition.getId());

                        drop.setDirty(true);
                        new ConditionsListMenu().show(player, drop);
                    } else {
                        Chat.tell(player,
                                "&cYou can only add this condition to a BlockDrop \n" +
                                        "&cbecause you set a custom mine speed reduction.");
                    }
                    // Both outcomes of the BlockDrop check end here, so the general add below
                    // never runs for a reducing ItemMatchCondition.
                    return;
                }
            }

            drop.getConditionsList().add(condition.getId());

            drop.setDirty(true);
            new ConditionsListMenu().show(player, drop);
        });
    }

    /**
     * Only right-clicks act. The condition is deleted from its file and the list of all conditions
     * is reopened without a drop.
     */
    public ConditionListButton(Player player, Condition<?, ?> condition) {
        super(
                new ItemBuilder(Material.DETECTOR_RAIL)
                        .setName("&c" + condition.getId())
                        .addLoreLines("Type: " + condition.getClass().getSimpleName(),
                                "Value: " + condition.getValue(),
                                "",
                                "&cRight-Click to delete."
                        )
                        .build(), click -> {
            click.setCancelled(true);
            if (click.isRightClick()) {
                condition.deleteFromFile();
                new ConditionsListMenu().show(player);
            }
        });
    }

    /**
     * Removes the id from this drop only; the stored condition itself is kept. The name shows the
     * id in upper case, but removal uses the id exactly as given.
     */
    public ConditionListButton(Player player, Drop drop, String conditionId) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&c" + conditionId.toUpperCase())
                .addLoreLines("Right-click to remove.")
                .build(), click -> {
            click.setCancelled(true);
            if (click.isRightClick()) {
                drop.getConditionsList().remove(conditionId);
                drop.setDirty(true);
                new DropConditionsMenu().show(player, drop);
            }
        });
    }
}
