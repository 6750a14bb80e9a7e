// Stand-in for BlockHardness's break player (the maker's own plugin; written only from CustomDrops' calls:
// startMining(Block, double, boolean) from BlockDrop.mine).
package me.telletor.blockhardness.player;

import java.util.UUID;

import me.telletor.blockhardness.events.CustomHardnessBlockBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * One player's custom-time mining. {@code startMining(block, seconds, instant)} breaks the block after
 * {@code round(seconds * 20)} ticks (at least 1; 20 ticks = 1 second); {@code instant} (no caller gives it a
 * meaning and all pass false) breaks it on the next tick instead. A new startMining replaces the one running.
 * On completion it fires {@link CustomHardnessBlockBreakEvent}; unless cancelled, the block is broken like the
 * server's own break: its drops fall if {@code isDropItems()}, the event's XP is spawned, and it becomes air.
 * Nothing happens if the player left or the block changed type meanwhile.
 */
public class BreakPlayer {

    private final Plugin plugin;
    private final UUID playerId;
    private BukkitTask task;
    private Block miningBlock;

    BreakPlayer(Plugin plugin, UUID playerId) {
        this.plugin = plugin;
        this.playerId = playerId;
    }

    public void startMining(Block block, double seconds, boolean instant) {
        stopMining();
        long ticks = instant ? 0L : Math.max(1L, Math.round(seconds * 20));
        Material startType = block.getType();
        miningBlock = block;
        task = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            task = null;
            miningBlock = null;
            finish(block, startType);
        }, ticks);
    }

    public void stopMining() {
        if (task != null) task.cancel();
        task = null;
        miningBlock = null;
    }

    public boolean isMining() {
        return task != null;
    }

    public Block getMiningBlock() {
        return miningBlock;
    }

    private void finish(Block block, Material startType) {
        Player player = Bukkit.getPlayer(playerId);
        if (player == null || !player.isOnline() || block.getType() != startType || startType.isAir()) return;
        CustomHardnessBlockBreakEvent event = new CustomHardnessBlockBreakEvent(block, player);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        Location location = block.getLocation();
        if (event.isDropItems() && player.getGameMode() != GameMode.CREATIVE) {
            for (ItemStack drop : block.getDrops(player.getInventory().getItemInMainHand(), player)) {
                block.getWorld().dropItemNaturally(location, drop);
            }
        }
        if (event.getExpToDrop() > 0) {
            block.getWorld().spawn(location.clone().add(0.5, 0.5, 0.5), ExperienceOrb.class).setExperience(event.getExpToDrop());
        }
        block.setType(Material.AIR);
    }
}
