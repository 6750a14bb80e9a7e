// Stand-in for org.bukkit.entity.Display (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.util.Transformation;

public interface Display extends Entity {
    Transformation getTransformation();

    void setTransformation(Transformation transformation);

    float getViewRange();

    void setViewRange(float range);

    Billboard getBillboard();

    void setBillboard(Billboard billboard);

    Color getGlowColorOverride();

    void setGlowColorOverride(Color color);

    enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }
}
