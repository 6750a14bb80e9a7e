// Stand-in for org.bukkit.entity.TextDisplay (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface TextDisplay extends Display {

    void setText(String text);

}
