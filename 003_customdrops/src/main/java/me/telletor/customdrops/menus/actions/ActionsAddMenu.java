/*
 * Offers the three action types that can be added: message, player command and console command.
 * Each choice builds a prompt object for the same player and owner and calls prompt() on it. The
 * first overload adds to a Drop and the second to a Loot entry of that drop. In both, the back
 * button returns to the matching ActionListMenu overload, which rebuilds its list from the owner's
 * actions.
 */
package me.telletor.customdrops.menus.actions;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;
import com.github.stefvanschie.inventoryframework.gui.type.ChestGui;
import com.github.stefvanschie.inventoryframework.pane.StaticPane;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.items.menu.navigation.BackButton;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.menus.panes.TopAndBottomFivePane;
import me.telletor.customdrops.prompt.impl.impl.ConsoleCommandPrompt;
import me.telletor.customdrops.prompt.impl.impl.MessageActionPrompt;
import me.telletor.customdrops.prompt.impl.impl.PlayerCommandPrompt;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ActionsAddMenu {

    public void show(Player player, Drop drop) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&cSelect Desired Action"));
        // The glass material is passed explicitly here, whereas MainPortalMenu, DropCreateMenu and
        // ActionEditMenu use the pane's no-argument constructor.
        StaticPane pane = new TopAndBottomFivePane(Material.GRAY_STAINED_GLASS_PANE);

        // All clicks are cancelled, so the handlers below only start their prompt.
        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.OAK_SIGN)
                        .setName("&cMessage Action")
                        .addLoreLine("Send the player a private message.")
                        .build(),
                click -> new MessageActionPrompt<>(player, drop).prompt()
        ), 2, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.PLAYER_HEAD)
                        .setName("&cPlayer Command Action")
                        .addLoreLine("Force player to execute a specific command.")
                        .build(),
                click -> new PlayerCommandPrompt<>(player, drop).prompt()
        ), 4, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.CONDUIT)
                        .setName("&cConsole Command Action")
                        .addLoreLine("Execute a console command.")
                        .build(),
                click -> new ConsoleCommandPrompt<>(player, drop, null).prompt()
        ), 6, 2);

        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> new ActionListMenu().show(player, drop)
        ), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }

    /**
     * Offers the same three choices, but each prompt is given the loot before the drop, and the
     * console prompt receives the loot where the drop overload passes null.
     */
    public void show(Player player, Loot loot, Drop drop) {
        ChestGui gui = new ChestGui(5, Chat.colorize("&cSelect Desired Action"));
        StaticPane pane = new TopAndBottomFivePane(Material.GRAY_STAINED_GLASS_PANE);

        gui.setOnGlobalClick(click -> click.setCancelled(true));

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.OAK_SIGN)
                        .setName("&cMessage Action")
                        .addLoreLine("Send the player a private message.")
                        .build(),
                click -> new MessageActionPrompt<>(player, loot, drop).prompt()
        ), 2, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.PLAYER_HEAD)
                        .setName("&cPlayer Command Action")
                        .addLoreLine("Force player to execute a specific command.")
                        .build(),
                click -> new PlayerCommandPrompt<>(player, loot, drop).prompt()
        ), 4, 2);

        pane.addItem(new GuiItem(
                new ItemBuilder(Material.CONDUIT)
                        .setName("&cConsole Command Action")
                        .addLoreLine("Execute a console command.")
                        .build(),
                click -> new ConsoleCommandPrompt<>(player, loot, drop).prompt()
        ), 6, 2);

        pane.addItem(new GuiItem(
                new BackButton().build(),
                click -> new ActionListMenu().show(player, loot, drop)
        ), 4, 4);

        gui.addPane(pane);
        gui.show(player);
    }
}
