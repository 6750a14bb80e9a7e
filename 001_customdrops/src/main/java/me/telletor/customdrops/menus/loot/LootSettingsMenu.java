/*
 * Opens a six-row chest for editing one Loot, either for a drop or, with a null drop, on its own.
 * Chance, permission and damage restriction are changed through chat prompts started from the
 * buttons. Ignore breeding is toggled in place, and the menu is redrawn by calling show again. The
 * done button returns to the drop's loot list, or to the full loot list when there is no drop, and
 * closing the menu marks a non-null drop dirty.
 */
package me.telletor.customdrops.menus.loot;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.items.FeatureNotAvailableItem;
import me.telletor.customdrops.items.menu.navigation.ActionsButton;
import me.telletor.customdrops.items.menu.navigation.ConditionsButton;
import me.telletor.customdrops.items.menu.navigation.DoneButton;
import me.telletor.customdrops.items.menu.settings.buttons.PermissionButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.prompt.impl.impl.LootChancePrompt;
import me.telletor.customdrops.prompt.impl.impl.LootDamageNeededPrompt;
import me.telletor.customdrops.prompt.impl.impl.LootPermissionPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class LootSettingsMenu {
    public static void show(Player player, Loot loot, Drop drop) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cEditing: " + loot.getItemToDrop().getType()));
        StaticPane pane = new TopAndBottomSixPane();

        // All clicks are cancelled, so the loot item shown at the top cannot be taken out.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new GuiItem(loot.getItemToDrop()), 4, 0);
        pane.addItem(new GuiItem(new ItemBuilder(Material.PAPER)
                .setName("&aChance: " + loot.getChance() + "%").addLoreLine("&7Click to change.")
                .build(), click -> {
            // The chance is not set here: the prompt object receives the player, loot and drop,
            // and the chat line only asks the question.
            new LootChancePrompt(player, loot, drop).prompt();
            Chat.tell(player, "&aHow often should this block drop? (% chance)");
        }), 2, 2);

        pane.addItem(new PermissionButton(loot.getPermission(), click -> {
            // A right-click clears the permission by storing the literal string "null" and
            // reopening the menu to show it. Any other click starts a chat prompt for a new
            // permission.
            if (click.isRightClick()) {
                loot.setPermission("null");
                player.closeInventory();
                show(player, loot, drop);
                return;
            }

            new LootPermissionPrompt(player, loot, drop).prompt();
            Chat.tell(player, "&aWhat permission should this drop have?");
        }), 2, 3);

        pane.addItem(new ActionsButton(player, drop, loot), 4, 2);
        pane.addItem(new ConditionsButton(player, drop, loot), 4, 3);

        // For drops that are not mob drops, a not-available item is shown and a click does nothing.
        // Loot opened without a drop (from the loot list or /cd loot edit) shows the same item, but
        // the click still changes the setting there, for mob drops that use the loot.
        pane.addItem(new GuiItem(drop instanceof MobDrop ? new ItemBuilder(Material.WHEAT_SEEDS)
                .setName("&aIgnore Breeding: " + loot.getSettingHolder().getBoolean(SettingName.IGNORE_BREEDING))
                .addLoreLines("", "&aIf enabled, this loot will not be", "&adropped when breeding animals.")
                .build() : new FeatureNotAvailableItem("Ignore Breeding", "MobDrop").build(), click -> {
            click.setCancelled(true);
            if (drop != null && !(drop instanceof MobDrop)) return;
            loot.getSettingHolder().toggle(SettingName.IGNORE_BREEDING);
            show(player, loot, drop);
        }), 6, 2);

        // The label shows the needed damage as a percent only when the loot has a damage drop
        // restriction, and Disabled otherwise.
        pane.addItem(new GuiItem(drop instanceof MobDrop ? new ItemBuilder(Material.DAMAGED_ANVIL)
                .setName("&aDamage Loot Restriction: " + (loot.hasDamageDropRestriction() ? loot.getSettingHolder().getDouble(SettingName.DAMAGE_NEEDED_TO_DROP) + "%" : "&cDisabled"))
                .addLoreLines("", "&fWhen set:", "&7Player will only get the loot", "if they do that amount of", "damage to the mob.", "", "&7Left-click to set (-1 to disable)")
                .build() : new FeatureNotAvailableItem("Damage Loot Restriction", "MobDrop").build(), click -> {
            // As with the ignore-breeding button, a non-mob drop blocks the prompt, while a null
            // drop lets it start.
            if (drop != null && !(drop instanceof MobDrop)) return;
            new LootDamageNeededPrompt(player, loot, drop).prompt();
        }), 6, 3);

        pane.addItem(new GuiItem(new DoneButton().build(), click -> {
            if (drop != null) {
                DropLootListMenu.show(player, drop);
                return;
            }

            LootListMenu.show(player);
        }), 4, 5);

        // Only a drop is marked dirty on close; with a null drop nothing is marked here, whatever
        // was changed on the loot.
        gui.setOnClose(close -> {
            if (drop == null) return;
            drop.setDirty(true);
        });

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }
}
