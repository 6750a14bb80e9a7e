// Stand-in for org.bukkit.configuration.serialization.ConfigurationSerializable (Bukkit API), only the members this project calls.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
