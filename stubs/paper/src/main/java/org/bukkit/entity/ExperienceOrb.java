// Stand-in for org.bukkit.entity.ExperienceOrb (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();

    void setExperience(int value);
}
