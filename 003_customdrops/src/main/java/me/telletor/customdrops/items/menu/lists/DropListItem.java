package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.DropListMenu;
import me.telletor.customdrops.utilities.BundleUtils;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DropListItem extends GuiItem {

    public DropListItem(Player player, Drop drop) {
        // Block and mob drops show their trigger (or a bundle of them); other drops show their
        // display material. The icon is cloned so the drop's own trigger stack is never renamed.
        super(new ItemBuilder(icon(drop))
                .setName("&c" + drop.getId())
                .addLoreLines(
                        "Left-Click to edit.",
                        "Shift-Right-click to delete.")
                .build(), click -> {
            click.setCancelled(true);

            if (click.isShiftClick() && click.isRightClick()) {
                CustomDrops.getInstance().getDropHandler().removeDrop(drop.getId());
                new DropListMenu().show(player);
                return;
            }

            DropEditMenu.show(player, drop);
        });
    }

    private static ItemStack icon(Drop drop) {
        ItemStack display = BundleUtils.getMultiSelectionDisplay(drop);
        return display != null ? display.clone() : new ItemStack(drop.getDisplayMaterial());
    }
}
