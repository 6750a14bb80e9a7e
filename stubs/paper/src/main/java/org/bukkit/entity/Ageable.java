// Stand-in for org.bukkit.entity.Ageable (Bukkit API), only the members this project calls.
package org.bukkit.entity;

public interface Ageable extends Creature {
    int getAge();

    void setAge(int age);

    void setBaby();

    void setAdult();

    boolean isAdult();
}
