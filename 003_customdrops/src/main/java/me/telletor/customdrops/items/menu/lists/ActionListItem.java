/*
 * Builds the clickable entry for one action in an action list menu, either for a drop's own
 * actions or for a loot entry's actions within a drop. Each constructor captures its owners in the
 * click handler; editing hands them to ActionEditMenu, and removal changes the owning list, marks
 * the drop dirty and redraws ActionListMenu for the same owner.
 */
package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionEditMenu;
import me.telletor.customdrops.menus.actions.ActionListMenu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/*
An entry in the action list menu. Left-clicking opens the ActionEditMenu for the
selected action, right-clicking removes the action from the list and reopens the list.
 */
public class ActionListItem extends GuiItem {

    public ActionListItem(@NotNull ItemStack item, Drop drop, Action action) {
        super(item, (click) -> {
            // A left click returns early, so the right-click branch runs only for clicks that are
            // not left clicks; any other kind of click does nothing.
            if (click.getClick().isLeftClick()) {
                new ActionEditMenu().show(((Player) click.getWhoClicked()), drop, action);
                return;
            }

            if (click.isRightClick()) {
                drop.getActionList().remove(action);
                drop.setDirty(true); // Force saving
                // The list menu is rebuilt from the updated list, so the removed entry no longer
                // shows.
                new ActionListMenu().show((Player) click.getWhoClicked(), drop);
            }
        });
    }

    public ActionListItem(@NotNull ItemStack item, Loot loot, Drop drop, Action action) {
        super(item, (click) -> {
            if (click.getClick().isLeftClick()) {
                new ActionEditMenu().show(((Player) click.getWhoClicked()), loot, drop, action);
                return;
            }

            if (click.isRightClick()) {
                // Removal edits the loot's own list, while the dirty flag is set on the enclosing
                // drop.
                loot.getActionList().remove(action);
                drop.setDirty(true); // Force saving
                new ActionListMenu().show(
                        (Player) click.getWhoClicked(),
                        loot,
                        drop
                );
            }
        });
    }
}
