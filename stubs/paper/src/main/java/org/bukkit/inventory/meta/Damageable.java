// Stand-in for org.bukkit.inventory.meta.Damageable (Bukkit API), only the members this project calls.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    @Override
    Damageable clone();
}
