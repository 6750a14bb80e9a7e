// Stand-in for org.bukkit.entity.Creature (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Creature extends Mob {
}
