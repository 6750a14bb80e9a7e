// Stand-in for the NotQuests plugin (rocks.gravili.notquests.paper.NotQuests). This is a plain stand-in API,
// NOT the real NotQuests API: CustomDrops' NotQuestsHook calls progressBlockBreakObjective, which records the
// per-player progress, and the command "nqprogress [player]" prints it as "<player> BREAK_BLOCKS <MATERIAL> <count>".
package rocks.gravili.notquests.paper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NotQuests extends JavaPlugin {

    private final Map<String, Map<Material, Integer>> progress = new LinkedHashMap<>();

    @Override
    public void onEnable() {
        getCommand("nqprogress").setExecutor(this);
    }

    /** Adds {@code amount} broken blocks of {@code material} to the player's block-break objective. */
    public synchronized void progressBlockBreakObjective(Player player, Material material, int amount) {
        progress.computeIfAbsent(player.getName(), name -> new LinkedHashMap<>()).merge(material, amount, Integer::sum);
        getLogger().info(player.getName() + " BREAK_BLOCKS " + material + " +" + amount);
    }

    /** The recorded lines, for one player or (null) everyone. */
    public synchronized List<String> progressLines(String playerName) {
        List<String> lines = new ArrayList<>();
        progress.forEach((name, counts) -> {
            if (playerName == null || name.equalsIgnoreCase(playerName)) {
                counts.forEach((material, count) -> lines.add(name + " BREAK_BLOCKS " + material + " " + count));
            }
        });
        return lines;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<String> lines = progressLines(args.length > 0 ? args[0] : null);
        if (lines.isEmpty()) sender.sendMessage("No block-break progress recorded.");
        lines.forEach(sender::sendMessage);
        return true;
    }
}
