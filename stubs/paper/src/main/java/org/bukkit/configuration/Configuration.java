// Stand-in for org.bukkit.configuration.Configuration (Bukkit API), only the members this project calls.
package org.bukkit.configuration;


public interface Configuration extends ConfigurationSection {

    void setDefaults(Configuration defaults);

    Configuration getDefaults();

    ConfigurationOptions options();
}
