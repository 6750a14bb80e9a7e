/*
 * Opens a five-row chest where a player puts a spawn egg or other marker item into one empty slot
 * and clicks next to start a mob drop with the given id. The next handler reads that slot and maps
 * the item's material name to an entity type through getEntityTypeFromItemName. It then builds a
 * MobDrop for that single type and opens the loot creation menu for it. No global click cancel is
 * set, so the empty slot accepts items; the information book and next button cancel their own
 * clicks.
 */
package me.telletor.customdrops.menus.mobdrops;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import java.util.List;

import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.menu.navigation.NextButton;
import me.telletor.customdrops.menus.loot.LootCreateMenu;
import me.telletor.customdrops.menus.panes.LightGrayFilledPane;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CreateMobDrop {
    public void show(Player player, String id) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&fCreate a new mob drop"));
        StaticPane pane = new LightGrayFilledPane();

        pane.addItem(new GuiItem(new ItemBuilder(Material.WRITABLE_BOOK)
                .setName("&c&l(!) INFORMATION (!)").addLoreLine("&7Welcome to the Mob Drop Creation GUI!")
                .addLoreLine("To create your drop, insert").addLoreLine("&7a spawn egg into the empty slot.")
                .addLoreLine("Then, just click the arrow.").addLoreLine("")
                .addLoreLine("The spawn egg that you insert").addLoreLine("should be the spawn egg of")
                .addLoreLine("the mob that you want to drop").addLoreLine("CustomDrops, when it is killed.").build(),
                click -> click.setCancelled(true)), 2, 2);

        // An air item marks the one slot meant to hold the player's item.
        pane.addItem(new GuiItem(new ItemStack(Material.AIR)), 4, 2);

        pane.addItem(new GuiItem(new NextButton().build(), click -> {
            click.setCancelled(true);

            // slot 22 is the empty pane slot at (4, 2)
            ItemStack item = gui.getInventory().getItem(22);

            // An empty slot does nothing, and the menu stays open.
            if (item == null) return;
            if (item.getType() == Material.AIR) return;

            String itemName = item.getType().toString();
            MobDrop drop;
            // An egg whose name gives no entity type leaves the menu open with nothing created.
            try { drop = new MobDrop(List.of(getEntityTypeFromItemName(itemName)), id); } catch (IllegalArgumentException e) { return; }

            new LootCreateMenu().show(player, drop);
        }), 6, 2);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }

    /**
     * Maps a material name to an entity type by checks tried in order, where the first match wins,
     * and returns CAT when none match. Order matters: IRON_AXE must be tested before the IRON
     * check, which would otherwise give IRON_GOLEM. Other examples: DRAGON_HEAD gives
     * ENDER_DRAGON, SNOWBALL gives SNOW_GOLEM, and WITHER_SKELETON_SKULL gives WITHER.
     */
    private EntityType getEntityTypeFromItemName(String itemName) {
        if (itemName.contains("SPAWN_EGG")) {
            // Splitting into at most four parts: ZOMBIE_VILLAGER_SPAWN_EGG gives four parts, so
            // the first two are joined; ZOMBIE_SPAWN_EGG gives three, so the first part is used.
            // valueOf throws when the result is not an entity name; the caller then creates nothing.
            String[] spawnEggNameSplit = itemName.split("_", 4);
            return spawnEggNameSplit.length == 4 ? EntityType.valueOf(spawnEggNameSplit[0] + "_" + spawnEggNameSplit[1]) : EntityType.valueOf(spawnEggNameSplit[0]);
        }

        if (itemName.contains("PLAYER_HEAD"))
            return EntityType.PLAYER;

        if (itemName.contains("SNOW"))
            return EntityType.SNOW_GOLEM;

        if (itemName.contains("DRAGON"))
            return EntityType.ENDER_DRAGON;

        if (itemName.contains("POTION"))
            return EntityType.ILLUSIONER;

        if (itemName.contains("TOTEM"))
            return EntityType.EVOKER;

        if (itemName.contains("LEAD"))
            return EntityType.WANDERING_TRADER;

        if (itemName.equalsIgnoreCase("IRON_AXE"))
            return EntityType.VINDICATOR;

        if (itemName.contains("IRON"))
            return EntityType.IRON_GOLEM;

        if (itemName.contains("WITHER"))
            return EntityType.WITHER;

        if (itemName.equalsIgnoreCase("ZOMBIE_HEAD"))
            return EntityType.GIANT;

        if (itemName.equalsIgnoreCase("ARMOR_STAND"))
            return EntityType.ARMOR_STAND;

        return EntityType.CAT;
    }
}
