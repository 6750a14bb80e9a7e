// Stand-in for org.bukkit.configuration.Configuration (Bukkit API), only the members this project calls.
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration extends ConfigurationSection {

    void setDefaults(Configuration defaults);

    Configuration getDefaults();

    ConfigurationOptions options();
}
