// Stand-in for org.bukkit.entity.Entity (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Nameable;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, Nameable, PersistentDataHolder {
    Location getLocation();

    Location getLocation(Location loc);

    void setVelocity(Vector velocity);

    BoundingBox getBoundingBox();

    World getWorld();

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);

    int getEntityId();

    void remove();

    boolean isDead();

    EntityType getType();

    UUID getUniqueId();

    void setCustomNameVisible(boolean flag);

    boolean isGlowing();

    void setGlowing(boolean flag);

    boolean isPersistent();

    void setPersistent(boolean persistent);

}
