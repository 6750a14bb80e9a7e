// Stand-in for org.bukkit.projectiles.ProjectileSource (Bukkit API), only the members this project calls.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
