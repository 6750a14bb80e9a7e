// Stand-in for org.bukkit.entity.Damageable (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);

    @Deprecated
    double getMaxHealth();
}
