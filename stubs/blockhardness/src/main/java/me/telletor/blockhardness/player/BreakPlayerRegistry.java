// Stand-in for BlockHardness's break-player registry (the maker's own plugin; written only from CustomDrops'
// calls: getBreakPlayer(Player) returning an Optional).
package me.telletor.blockhardness.player;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** One BreakPlayer per online player, made on first use and dropped on quit; empty for an offline player. */
public class BreakPlayerRegistry {

    private final Plugin plugin;
    private final Map<UUID, BreakPlayer> players = new HashMap<>();

    public BreakPlayerRegistry(Plugin plugin) {
        this.plugin = plugin;
    }

    public Optional<BreakPlayer> getBreakPlayer(Player player) {
        if (player == null || !player.isOnline()) return Optional.empty();
        return Optional.of(players.computeIfAbsent(player.getUniqueId(), id -> new BreakPlayer(plugin, id)));
    }

    public void remove(Player player) {
        BreakPlayer breakPlayer = players.remove(player.getUniqueId());
        if (breakPlayer != null) breakPlayer.stopMining();
    }

    public void clear() {
        players.values().forEach(BreakPlayer::stopMining);
        players.clear();
    }
}
