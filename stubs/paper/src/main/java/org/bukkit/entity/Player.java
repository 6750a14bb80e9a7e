// Stand-in for org.bukkit.entity.Player (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
    @Override
    String getName();

    String getDisplayName();

    boolean performCommand(String command);

    void chat(String msg);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void giveExp(int amount);

    float getExp();

    int getLevel();

    int getTotalExperience();

    <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY,
                           double offsetZ, double extra, T data);
}
