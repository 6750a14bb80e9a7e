// Stand-in for org.bukkit.entity.Monster (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Monster extends Creature {
}
