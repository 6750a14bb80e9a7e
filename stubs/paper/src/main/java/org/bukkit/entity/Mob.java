// Stand-in for org.bukkit.entity.Mob (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Mob extends LivingEntity {

}
