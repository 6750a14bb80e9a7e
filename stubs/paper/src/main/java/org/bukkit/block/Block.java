// Stand-in for org.bukkit.block.Block (Bukkit API), only the members this project calls.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Block getRelative(BlockFace face, int distance);

    Location getLocation();

    Location getLocation(Location loc);

    Chunk getChunk();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    BlockState getState();

    boolean isEmpty();

    boolean isLiquid();

    Collection<ItemStack> getDrops(ItemStack tool, Entity entity);

}
