// Stand-in for org.bukkit.entity.Display (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.util.Transformation;

public interface Display extends Entity {

    void setTransformation(Transformation transformation);

    void setBillboard(Billboard billboard);

    void setGlowColorOverride(Color color);

    enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }
}
