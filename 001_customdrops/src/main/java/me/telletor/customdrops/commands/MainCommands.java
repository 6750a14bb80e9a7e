/*
 * Holds the root command and its utility subcommands. With no subcommand, or when help is
 * requested, "/cd" opens the main portal menu. Reload rereads the plugin config from disk. The
 * debug subcommand sends the held item's text form to DebugUtils for an async paste. Report
 * forwards a title and description to DebugUtils as a report.
 */
package me.telletor.customdrops.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;

import lombok.RequiredArgsConstructor;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.menus.MainPortalMenu;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.DebugUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
@CommandAlias("cd|drops|cdrops|customdrops")
public class MainCommands extends BaseCommand {

    private final CustomDrops main;

    /**
     * Default makes this run for the bare alias, and HelpCommand also routes help requests here,
     * so both open the same menu.
     */
    @Default
    @HelpCommand
    @CommandPermission("drops.cd")
    public void onCd(Player player) {
        new MainPortalMenu().show(player);
    }

    @Subcommand("reload")
    @CommandPermission("drops.reload")
    public void onReload(Player player) {
        // Writes the default config only if the file is missing, so edits made on disk are read.
        main.saveDefaultConfig();
        // Run after the default save so that a freshly written file is the one read back in.
        main.reloadConfig();

        Chat.tell(player, "&aConfig successfully reloaded!");
    }

    @Subcommand("debug item")
    @CommandPermission("drops.debug.item")
    public void onDebugItem(Player player) {
        // An empty main hand reads as AIR; the command then ends silently, with no paste and no
        // message.
        if (player.getInventory().getItemInMainHand().getType() == Material.AIR) return;

        // The item's toString text is what gets pasted, and the player is passed along with it to
        // DebugUtils.
        DebugUtils.createPasteAsync(player.getInventory().getItemInMainHand().toString(), player);
    }

    @Subcommand("report")
    @CommandPermission("drop.report")
    public void onReport(Player player, String title, String description) {
        // The player is not passed here; only the two arguments go to DebugUtils.
        DebugUtils.sendDiscordReport(title, description);
    }
}
