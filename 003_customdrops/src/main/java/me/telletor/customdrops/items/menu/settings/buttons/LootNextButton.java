package me.telletor.customdrops.items.menu.settings.buttons;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.handlers.LootHandler;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.DropEditMenu;
import me.telletor.customdrops.menus.loot.DropLootListMenu;
import me.telletor.customdrops.menus.loot.LootListMenu;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Turns the items placed in the menu into Loot entries registered in the loot handler and appended
 * to the drop, then saves a new drop or marks an existing one dirty. Without a drop the loot stands
 * alone and the loot list opens.
 */
public class LootNextButton extends GuiItem {

    public LootNextButton(Player player, Drop drop, Inventory inventory) {
        super(new NextButton().build(), (click -> {

            click.setCancelled(true);

            if (inventory.getContents() == null) {
                return;
            }

            // The copy keeps the existing loot, and new items follow it.
            List<Loot> lootList = new ArrayList<>(drop.getSettingHolder().<Loot>getList(SettingName.LOOT_LIST));

            // New loot ids continue after the current count; with 3 existing entries, the added
            // items get <drop>_4, <drop>_5, <drop>_6, and so on (ids already taken are skipped).
            int id = lootList.size() + 1;

            for (ItemStack item : inventory.getContents()) {
                if (item == null) {
                    continue;
                }

                // The menu's own navigation items sit in the same inventory and are skipped.
                if (!ItemMetaUtils.isNavigationItem(item)) {
                    lootList.add(newLoot(item, drop.getId(), id));
                    id++;
                }
            }

            drop.getSettingHolder().set(SettingName.LOOT_LIST, lootList);

            final DropHandler dropHandler = CustomDrops.getInstance().getDropHandler();

            // A drop is new when the handler has no drop under its id yet.
            final boolean isNewDrop = dropHandler.getDrop(drop.getId()) == null;

            if (isNewDrop) {
                // A new drop starts with drop amount equal to its loot count, so 5 items gives 5.
                drop.getSettingHolder().set(SettingName.DROP_AMOUNT, lootList.size());
                dropHandler.addAndSaveDrop(drop);

                DropEditMenu.show(player, drop);
                return;
            }

            drop.setDirty(true);

            DropLootListMenu.show(player, drop);
        }));
    }

    public LootNextButton(Player player, Inventory inventory) {
        super(new NextButton().build(), (click -> {
            click.setCancelled(true);

            int id = 1;
            for (ItemStack item : inventory.getContents()) {
                if (item == null || ItemMetaUtils.isNavigationItem(item)) {
                    continue;
                }
                newLoot(item, "loot", id);
                id++;
            }

            LootListMenu.show(player);
        }));
    }

    /**
     * Registers a loot entry with the Loot-Defaults chance, under the first free id
     * {@code <prefix>_<number>} from the given number on. The drop-nothing marker becomes loot
     * that drops AIR.
     */
    private static Loot newLoot(ItemStack item, String prefix, int number) {
        LootHandler lootHandler = CustomDrops.getInstance().getLootHandler();
        while (lootHandler.getLootById(prefix + "_" + number).isPresent()) {
            number++;
        }
        ItemStack itemToDrop = ItemMetaUtils.isDropNothingItem(item) ? new ItemStack(Material.AIR) : item.clone();
        Loot loot = new Loot(itemToDrop, Config.getDouble("Loot-Defaults.chance"), prefix + "_" + number);
        lootHandler.addLoot(loot);
        return loot;
    }
}
