package me.telletor.customdrops.utilities;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Colour codes, messages to players and the console log.
 */
public class Chat {

    /**
     * Turns {@code &} colour and format codes into section-sign codes, e.g. "&aHi" into "§aHi".
     */
    public static String colorize(String message) {
        // Only the listed codes are converted; any other character after "&" is left as written,
        // e.g. "&zHi" stays "&zHi".
        return message == null ? null : message.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /**
     * Removes section-sign colour and format codes, e.g. "§a✓ Stone" becomes "✓ Stone".
     */
    public static String strip(String message) {
        // Also removes "§x" and "§X", which colorize never produces.
        return message == null ? null : message.replaceAll("§[0-9a-fk-orxA-FK-ORX]", "");
    }

    public static void tell(CommandSender sender, String message) {
        sender.sendMessage(colorize(message));
    }

    public static void log(String message) {
        // Colorizing before stripping removes both "&" and "§" codes from the log, e.g. "&aDone"
        // is logged as "[CustomDrops] Done".
        Bukkit.getLogger().info("[CustomDrops] " + strip(colorize(message)));
    }

    /**
     * Joins with "," and no spaces, so {@code split(",")} gives the entries back.
     */
    public static String listToCommaSeperatedStringNoSpace(List<?> list) {
        // Null entries are written as "null"; an empty list gives "".
        return list.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    public static String listToString(List<?> list) {
        return list.stream().map(String::valueOf).collect(Collectors.joining(", "));
    }
}
