// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.ACFBukkitListener: unregisters the manager's
// commands when its plugin is disabled.
package co.aikar.commands;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;

public class ACFBukkitListener implements Listener {

    private final PaperCommandManager manager;

    ACFBukkitListener(PaperCommandManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        if (event.getPlugin() == manager.getPlugin()) manager.unregisterCommands();
    }
}
