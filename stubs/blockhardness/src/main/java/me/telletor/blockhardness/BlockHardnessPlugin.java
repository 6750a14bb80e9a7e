// Stand-in for BlockHardness's plugin class (the maker's own plugin; written only from CustomDrops' calls:
// 004 BlockDrop.mine, 003 BlockHardnessInteractListener / BlockHardnessBlockBreakListener).
package me.telletor.blockhardness;

import me.telletor.blockhardness.events.BlockHardnessBlockInteractEvent;
import me.telletor.blockhardness.player.BreakPlayerRegistry;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A left click on a block fires {@link BlockHardnessBlockInteractEvent}; a listener may then start custom-time
 * mining through {@code getBreakPlayerRegistry().getBreakPlayer(player)}.
 */
public class BlockHardnessPlugin extends JavaPlugin implements Listener {

    private static BlockHardnessPlugin instance;
    private final BreakPlayerRegistry breakPlayerRegistry = new BreakPlayerRegistry(this);

    public static BlockHardnessPlugin getInstance() {
        return instance;
    }

    public BreakPlayerRegistry getBreakPlayerRegistry() {
        return breakPlayerRegistry;
    }

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        breakPlayerRegistry.clear();
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_BLOCK || event.getClickedBlock() == null) return;
        // Hitting another block stops the mining in progress, as in the game.
        breakPlayerRegistry.getBreakPlayer(event.getPlayer()).ifPresent(breakPlayer -> {
            if (breakPlayer.isMining() && !event.getClickedBlock().equals(breakPlayer.getMiningBlock())) {
                breakPlayer.stopMining();
            }
        });
        getServer().getPluginManager().callEvent(new BlockHardnessBlockInteractEvent(event.getPlayer(), event.getClickedBlock()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        breakPlayerRegistry.remove(event.getPlayer());
    }
}
