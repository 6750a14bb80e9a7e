// Stand-in for org.bukkit.attribute.AttributeInstance (Bukkit API), only the members this project calls.
package org.bukkit.attribute;

public interface AttributeInstance {

    double getValue();

}
