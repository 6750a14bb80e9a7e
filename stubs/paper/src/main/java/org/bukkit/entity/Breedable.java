// Stand-in for org.bukkit.entity.Breedable (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Breedable extends Ageable {
    boolean canBreed();

    void setBreed(boolean breed);
}
