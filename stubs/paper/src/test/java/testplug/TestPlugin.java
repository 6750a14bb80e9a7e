// A tiny plugin for the server stand-in's own test (packed into a jar by StandinServerTest).
package testplug;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class TestPlugin extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        Bukkit.getCommandMap().register("testplug", new Command("hello") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                sender.sendMessage("§ahello " + sender.getName() + " from " + JavaPlugin.getProvidingPlugin(TestPlugin.class).getName());
                return true;
            }
        });
        getServer().getScheduler().runTaskLater(this, () -> getLogger().info("later"), 2);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        if (event.getBlock().getType() != Material.DIAMOND_ORE) return;
        event.setDropItems(false);
        event.getBlock().getWorld().dropItem(event.getBlock().getLocation(), new ItemStack(Material.EMERALD, 2));
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void cancelBedrock(BlockBreakEvent event) {
        if (event.getBlock().getType() == Material.BEDROCK) event.setCancelled(true);
    }
}
