/*
 * Turns the items a player has placed in an editing inventory into new loot entries for a drop
 * when the next button is clicked. Each filled, non-navigation slot becomes a Loot with the
 * configured default permission, a chance of 100 and a fresh id, and is appended to a copy of the
 * drop's existing loot. If the drop handler does not yet know the drop's id, the drop counts as
 * new: its drop amount is set to its loot count, it is added and saved, and the edit menu opens.
 * Otherwise it is marked dirty and the loot list menu reopens.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootNextButton extends GuiItem {

    public LootNextButton(Player player, Drop drop, Inventory inventory) {
        super(new NextButton().build(),
                click -> {
                    click.setCancelled(true);
                    if (inventory.getContents() == null) return;
                    // Works on a copy and sets it back with setLootList, so the drop's list is
                    // replaced as a whole.
                    List<Loot> lootList = new ArrayList<>(drop.getLootList());
                    // New ids continue after the highest existing id, e.g. ids 1 and 3 give new
                    // ids 4, 5, and so on.
                    int id = lootList.stream().mapToInt(Loot::getId).max().orElse(0) + 1;
                    for (ItemStack guiItem : inventory.getContents()) {
                        if (guiItem == null) continue;
                        // Navigation items are skipped so they never become loot.
                        if (ItemMetaUtils.isNavigationItem(guiItem)) continue;
                        lootList.add(new Loot(
                                guiItem,
                                Config.getString("Drops.default-permission"),
                                100,
                                id)
                        );
                        // The id advances only for items actually added, so new ids stay
                        // consecutive.
                        id++;
                    }
                    drop.setLootList(lootList);
                    DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();
                    if (dropHandler.getDrop(drop.getId()) == null) {
                        // The count includes earlier loot as well as the new items; for example, a
                        // new drop with three placed items gets a drop amount of 3.
                        drop.setDropAmount(drop.getLootList().size());
                        dropHandler.addAndSaveDrop(drop);
                        DropEditMenu.show(player, drop);
                    } else {
                        drop.setDirty(true);
                        DropLootListMenu.show(player, drop);
                    }
                }
        );
    }
}
