/*
 * A six-row chest menu for one region with three buttons in row 2. Each button changes the Region
 * object, saves it through RegionHandler.setRegionSettings and reopens the menu so the labels show
 * the new value. The permission is the one exception: a left click sets it through a chat prompt
 * instead. The three boolean arguments of setRegionSettings always come in the same order:
 * display, permission, ignore-blacklist. Each caller turns on only the flag for the field it
 * changed. The nested prompt class reopens this menu when it ends.
 */
package me.telletor.customdrops.menus.regions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;
import com.github.stefvanschie.inventoryframework.pane.util.Slot;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.menus.panes.TopAndBottomSixPane;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Edits a region's permission, display material and ignore-blacklist flag; each change is written
 * to the regions file through RegionHandler.setRegionSettings.
 */
public class RegionSettings {

    public static void show(Player player, Region region) {
        ChestGui gui = new ChestGui(6, Chat.colorize("&cRegion &7(" + region.getName() + ")"));
        StaticPane pane = new TopAndBottomSixPane();
        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        // Every click is cancelled, so the display button can read the cursor item without that
        // item being placed into the menu.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        // "empty" is the region sentinel for no permission.
        pane.addItem(new GuiItem(new ItemBuilder(Material.NAME_TAG)
                .setName("&a&lPermission: &7" + region.getPermission())
                .addLoreLines(
                        "Players need this permission",
                        "for drops in this region.",
                        "",
                        "Left-Click to change.",
                        "Right-Click to remove.")
                .build(), click -> {
            if (click.isRightClick()) {
                region.setPermission("empty");
                regionHandler.setRegionSettings(region, false, true, false);
                show(player, region);
                return;
            }
            // A left click hands over to the chat prompt. The menu is reopened by the prompt when
            // it ends, not here.
            new RegionPermissionPrompt(player, region).prompt();
        }), 2, 2);

        // A region without a display shows a beacon. This fallback is only drawn, not saved.
        Material display = region.getDisplay() != null ? region.getDisplay() : Material.BEACON;
        pane.addItem(new GuiItem(new ItemBuilder(display)
                .setName("&a&lDisplay: &7" + display)
                .addLoreLines(
                        "The icon of this region.",
                        "",
                        "Click with an item on the cursor,",
                        "or while holding one, to change.")
                .build(), click -> {
            // The cursor item wins; without one, the item in the main hand is used.
            ItemStack item = click.getCursor() != null && !click.getCursor().getType().isAir()
                    ? click.getCursor()
                    : player.getInventory().getItemInMainHand();
            // Reached when both the cursor and the main hand are empty, so nothing is saved.
            if (item.getType().isAir()) {
                Chat.tell(player, "&cHold an item, or put one on the cursor, to set the display.");
                return;
            }
            // Only the material is kept; the item's amount and meta are not stored.
            region.setDisplay(item.getType());
            regionHandler.setRegionSettings(region, true, false, false);
            show(player, region);
        }), 4, 2);

        pane.addItem(new GuiItem(new ItemBuilder(region.isIgnoreBlacklist() ? Material.LIME_DYE : Material.GRAY_DYE)
                .setName("&a&lIgnore World Blacklist: " + (region.isIgnoreBlacklist() ? "&aOn" : "&cOff"))
                .addLoreLines(
                        "When on, drops work in this region",
                        "even in their blacklisted worlds.",
                        "",
                        "Left-Click to toggle.")
                .build(), click -> {
            // The flag is flipped, and only the ignore-blacklist field is saved.
            region.setIgnoreBlacklist(!region.isIgnoreBlacklist());
            regionHandler.setRegionSettings(region, false, false, true);
            show(player, region);
        }), 6, 2);

        // Back opens the region list with a null drop, since no drop is known in this menu.
        pane.addItem(new GuiItem(new BackButton().build(), click -> new RegionListGUI().show(player, null)), 4, 5);

        gui.addPane(Slot.fromXY(0, 0), pane);
        gui.show(player);
    }

    /**
     * Chat prompt for a region's permission. It keeps the region it edits and reopens the settings
     * menu when it is removed.
     */
    private static class RegionPermissionPrompt extends Prompt {

        private final Region region;

        RegionPermissionPrompt(Player player, Region region) {
            super(player);
            this.region = region;
        }

        @Override
        public void prompt() {
            // Registration with the prompt handler comes before the base prompt and the question,
            // so the handler already holds this prompt when the player sees the question.
            CustomDrops.getInstance().getPromptHandler().addPrompt(this);
            super.prompt();
            Chat.tell(getPlayer(), "&aWhat permission should this region need? &7(empty for none; !cancel to cancel)");
        }

        @Override
        public void setValue(String value) {
            // The answer is checked after Chat.strip and trim, so "  a b " becomes "a b" and is
            // refused for its inner space. A refused answer returns without unPrompt, so the
            // prompt stays open for another try.
            String permission = Chat.strip(value).trim();
            if (permission.isEmpty() || permission.contains(" ")) {
                Chat.tell(getPlayer(), "&cThe permission must be one word. Try again.");
                return;
            }
            // The region is changed and saved with only the permission flag before the prompt
            // ends.
            region.setPermission(permission);
            CustomDrops.getInstance().getRegionHandler().setRegionSettings(region, false, true, false);
            unPrompt(this);
        }

        @Override
        public void unPrompt(Prompt prompt) {
            // The base removal runs first, then the settings menu reopens. Any end of the prompt
            // that goes through unPrompt shows the menu again.
            super.unPrompt(prompt);
            show(getPlayer(), region);
        }
    }
}
