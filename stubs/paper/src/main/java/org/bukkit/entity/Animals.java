// Stand-in for org.bukkit.entity.Animals (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Animals extends Breedable {
    boolean isLoveMode();

    void setLoveModeTicks(int ticks);
}
