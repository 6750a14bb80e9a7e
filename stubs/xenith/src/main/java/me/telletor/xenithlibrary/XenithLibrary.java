// Stand-in for the Xenith library's plugin class (the maker's own library, written only from CustomDrops' calls
// and the fixed contract /work/cdtools/XENITH-CONTRACT.md; nothing of the real library is used).
package me.telletor.xenithlibrary;

import java.util.logging.Logger;

import me.telletor.xenithlibrary.actions.domain.ActionRegistry;
import me.telletor.xenithlibrary.common.CreateFlow;
import me.telletor.xenithlibrary.conditions.domain.ConditionRegistry;
import me.telletor.xenithlibrary.menus.conditions.ConditionListMenu;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the saved actions (actions.yml) and conditions (conditions.yml) from its data folder on enable.
 * Saved instances whose type is not registered yet wait for {@link ActionRegistry#loadThirdParty()}.
 */
public class XenithLibrary extends JavaPlugin {

    private static XenithLibrary instance;

    public static XenithLibrary getInstance() {
        return instance;
    }

    public static Logger log() {
        return instance != null ? instance.getLogger() : Logger.getLogger("Xenith");
    }

    @Override
    public void onEnable() {
        instance = this;
        ActionRegistry.store().load(getDataFolder());
        ConditionRegistry.store().load(getDataFolder());
        getServer().getPluginManager().registerEvents(new CreateFlow(), this);
        getServer().getPluginManager().registerEvents(new ConditionListMenu.ClickGuard(), this);
        getLogger().info("Loaded " + ActionRegistry.allInstances().size() + " actions and "
                + ConditionRegistry.allInstances().size() + " conditions");
    }
}
