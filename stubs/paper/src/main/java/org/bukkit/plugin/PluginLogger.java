// Stand-in for org.bukkit.plugin.PluginLogger (Bukkit API), only the members this project calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

public class PluginLogger extends Logger {
    private final String pluginName;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        String prefix = context.getDescription().getPrefix();
        pluginName = prefix != null ? "[" + prefix + "] " : "[" + context.getDescription().getName() + "] ";
        // Bukkit also sets level ALL and sets the parent without this null check.
        if (context.getServer() != null) setParent(context.getServer().getLogger());
    }

    @Override
    public void log(java.util.logging.LogRecord logRecord) {
        logRecord.setMessage(pluginName + logRecord.getMessage());
        super.log(logRecord);
    }
}
