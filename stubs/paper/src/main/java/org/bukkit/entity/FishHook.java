// Stand-in for org.bukkit.entity.FishHook (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface FishHook extends Projectile {

    void setHookedEntity(Entity entity);
}
