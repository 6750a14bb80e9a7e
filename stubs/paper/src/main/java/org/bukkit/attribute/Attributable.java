// Stand-in for org.bukkit.attribute.Attributable (Bukkit API), only the members this project calls.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
