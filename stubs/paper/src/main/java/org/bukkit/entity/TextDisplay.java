// Stand-in for org.bukkit.entity.TextDisplay (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface TextDisplay extends Display {
    String getText();

    void setText(String text);

    boolean isSeeThrough();

    void setSeeThrough(boolean seeThrough);

    boolean isShadowed();

    void setShadowed(boolean shadowed);
}
