package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.actions.ActionsListMenu;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.xenithlibrary.actions.domain.AbstractAction;
import me.telletor.xenithlibrary.actions.domain.ActionHolder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One action in the actions menu. Red dye means the drop (or loot) holds it, lime dye that it does
 * not; a click adds or removes it.
 */
public class ActionListButton extends GuiItem {

    public ActionListButton(Player player, AbstractAction action, ActionHolder holder, Drop drop) {
        // The icon is drawn once, from the holder's state at build time.
        super(icon(action, holder, "drop"), click -> {
            click.setCancelled(true);
            toggle(action, holder);
            // Marks the drop dirty for any change to this holder.
            drop.setDirty(true);
            // Reopening rebuilds every icon, because each one shows the held state from when it
            // was built.
            new ActionsListMenu().show(player, drop);
        });
    }

    /**
     * The loot's own actions; the drop may be null when the loot is edited on its own.
     */
    public ActionListButton(Player player, AbstractAction action, ActionHolder holder, Drop drop, Loot loot) {
        super(icon(action, holder, "loot"), click -> {
            click.setCancelled(true);
            toggle(action, holder);
            loot.setDirty(true);
            // The drop is passed through as given and may be null.
            new ActionsListMenu().show(player, drop, loot);
        });
    }

    /**
     * Adds or removes by id. Two clicks restore the starting state.
     */
    private static void toggle(AbstractAction action, ActionHolder holder) {
        if (holder.contains(action.getId())) {
            holder.remove(action.getId());
        } else {
            holder.add(action.getId());
        }
    }

    private static ItemStack icon(AbstractAction action, ActionHolder holder, String target) {
        // held picks both the dye and the hint line, so the two always agree.
        boolean held = holder.contains(action.getId());
        ItemBuilder item = new ItemBuilder(held ? Material.RED_DYE : Material.LIME_DYE)
                .setName("&c" + action.getId())
                .addLoreLines("Type: " + action.getTypeKey());
        action.getSettings().forEach((key, value) -> item.addLoreLines("&7" + key + "=" + value));
        item.addLoreLines("", held ? "&cClick to remove from " + target + "." : "&aClick to add to " + target + ".");
        return item.build();
    }
}
