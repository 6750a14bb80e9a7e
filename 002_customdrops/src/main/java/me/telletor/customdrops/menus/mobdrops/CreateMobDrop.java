/*
 * Builds a five-row chest menu where the player puts a spawn egg into the one open slot and clicks
 * the arrow to start a mob drop with the given id. The arrow's handler reads the egg back out of
 * the GUI's inventory and turns its material name into an EntityType. It then builds a MobDrop
 * from Config defaults and hands it to DropAddLootMenu, so nothing is created until that click
 * succeeds.
 */
package me.telletor.customdrops.menus.mobdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.menus.loot.DropAddLootMenu;
import me.telletor.customdrops.menus.panes.LightGrayFilledPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.Config;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CreateMobDrop {
    public void show(Player player, String id) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&cCreate a new mob drop"));
        StaticPane pane = new LightGrayFilledPane();
        pane.addItem(new GuiItem(
                new ItemBuilder(Material.WRITABLE_BOOK)
                        .setName("&c&l(!) INFORMATION (!)")
                        .addLoreLine("&7Welcome to the Mob Drop Creation GUI!")
                        .addLoreLine("To create your drop, insert")
                        .addLoreLine("&7a spawn egg into the empty slot.")
                        .addLoreLine("Then, just click the arrow.")
                        .addLoreLine("")
                        .addLoreLine("The spawn egg that you insert")
                        .addLoreLine("should be the spawn egg of")
                        .addLoreLine("the mob that you want to drop")
                        .addLoreLine("CustomDrops, when it is killed.")
                        .build(),
                click -> click.setCancelled(true)
        ), 2, 2);

        // An AIR item with no click handler keeps (4, 2) empty. Unlike the info book, it does not
        // cancel clicks there, which is what lets the egg be placed.
        pane.addItem(new GuiItem(new ItemStack(Material.AIR)), 4, 2);

        pane.addItem(new GuiItem(new NextButton().build(), click -> {
            click.setCancelled(true);
            // Slot 22 is the empty slot at (4, 2) where the spawn egg is inserted
            ItemStack item = gui.getInventory().getItem(22);
            // An empty slot or a non-egg item makes the arrow do nothing, because the click was
            // already cancelled above.
            if (item == null) { return; }
            if (!item.getType().toString().contains("SPAWN_EGG")) { return; }
            EntityType mob;
            // Egg material names end in SPAWN_EGG, so ZOMBIE_SPAWN_EGG splits into three parts and
            // gives ZOMBIE. CAVE_SPIDER_SPAWN_EGG splits into four parts, and its first two give
            // CAVE_SPIDER.
            String[] spawnEggNameSplit = item.getType().toString().split("_", 4);
            // A derived name that is not an EntityType constant leaves the menu open with nothing
            // created.
            try {
                if (spawnEggNameSplit.length == 4) {
                    mob = EntityType.valueOf(spawnEggNameSplit[0] + "_" + spawnEggNameSplit[1]);
                } else {
                    mob = EntityType.valueOf(spawnEggNameSplit[0]);
                }
            } catch (IllegalArgumentException e) { return; }
            new DropAddLootMenu().show(player, new MobDrop(
                    mob,
                    Config.getPermission(),
                    0,
                    Config.getVanillaDrops(),
                    Config.getFortune(),
                    id));
        }), 6, 2);

        gui.addPane(pane);
        gui.show(player);
    }
}
