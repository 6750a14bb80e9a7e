/*
 * Builds the detector-rail item that stands for a condition in the condition menus, in three
 * forms. The first adds the condition's id to a drop and reopens the condition list for that drop.
 * The second deletes the condition from its file on right-click and reopens the plain condition
 * list. The third removes an id from a drop on right-click and reopens that drop's conditions
 * menu. Both forms that change a drop's list mark the drop dirty afterwards.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.conditions.ConditionsListMenu;
import me.telletor.customdrops.menus.conditions.DropConditionsMenu;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ConditionListButton extends GuiItem {

    /**
     * Any click type adds the id here, unlike the other two forms, which act only on a
     * right-click.
     */
    public ConditionListButton(Player player, Condition<?, ?> condition, Drop drop) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&c" + condition.getId())
                .addLoreLines("Type: " + condition.getClass().getSimpleName(),
                        "Value: " + condition.getValue(),
                        "",
                        "&aLeft-Click to add to drop.").build(),
                click -> {
                    click.setCancelled(true);
                    drop.getConditionsList().add(condition.getId());
                    drop.setDirty(true);
                    new ConditionsListMenu().show(player, drop);
                }
        );
    }

    public ConditionListButton(Player player, Condition<?, ?> condition) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&c" + condition.getId())
                .addLoreLines("Type: " + condition.getClass().getSimpleName(),
                        "Value: " + condition.getValue(),
                        "",
                        "&cRight-Click to delete.").build(),
                click -> {
                    click.setCancelled(true);
                    // Left and other clicks are ignored, so deletion needs the right-click named
                    // in the lore.
                    if (!click.isRightClick()) return;
                    condition.deleteFromFile();
                    // Reopens the list without a drop, which is the form this delete variant is
                    // built in.
                    new ConditionsListMenu().show(player);
                }
        );
    }

    public ConditionListButton(Player player, Drop drop, String conditionId) {
        super(new ItemBuilder(Material.DETECTOR_RAIL)
                .setName("&c" + conditionId.toUpperCase())
                .addLoreLines("Right-click to remove.").build(),
                click -> {
                    click.setCancelled(true);
                    if (click.isRightClick()) {
                        drop.getConditionsList().remove(conditionId);
                        drop.setDirty(true);
                        new DropConditionsMenu().show(player, drop);
                    }
                }
        );
    }

}
