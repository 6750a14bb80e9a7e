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

/**
 * Turns the items placed in the menu into Loot entries appended to the drop, then saves a new drop
 * or marks an existing one dirty.
 */
public class LootNextButton extends GuiItem {

    public LootNextButton(Player player, Drop drop, Inventory inventory) {
        super(new NextButton().build(), (click -> {

            click.setCancelled(true);

            if (inventory.getContents() == null) {
                return;
            }

            // The copy keeps the existing loot, and new items follow it.
            List<Loot> lootList = new ArrayList<>(drop.getLootList());

            // New loot ids continue after the current count; with 3 existing entries, the added
            // items get 4, 5, 6, and so on.
            int id = lootList.size() + 1;

            for (ItemStack item : inventory.getContents()) {
                if (item == null) {
                    continue;
                }

                // The menu's own navigation items sit in the same inventory and are skipped.
                if (!ItemMetaUtils.isNavigationItem(item)) {
                    lootList.add(new Loot(item, Config.getString("Loot-Defaults.permission"), Config.getInt("Loot-Defaults.chance"), id));
                    id++;
                }
            }

            drop.setLootList(lootList);

            final DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

            // A drop is new when the handler has no drop under its id yet.
            final boolean isNewDrop = dropHandler.getDrop(drop.getId()) == null;

            if (isNewDrop) {
                // A new drop starts with drop amount equal to its loot count, so 5 items gives 5.
                drop.setDropAmount(drop.getLootList().size());
                dropHandler.addAndSaveDrop(drop);

                DropEditMenu.show(player, drop);
                return;
            }

            drop.setDirty(true);

            DropLootListMenu.show(player, drop);
        }));
    }
}
