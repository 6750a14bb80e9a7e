// Stand-in for org.bukkit.attribute.AttributeInstance (Bukkit API), only the members this project calls.
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();

    double getDefaultValue();
}
