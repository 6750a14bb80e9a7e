// Stand-in for org.bukkit.block.Block (Bukkit API), only the members this project calls.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    BlockData getBlockData();

    void setBlockData(BlockData data);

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

    default long getBlockKey() {
        return ((long) getX() & 0x7FFFFFF) | (((long) getZ() & 0x7FFFFFF) << 27) | ((long) getY() << 54);
    }

    BlockState getState();

    boolean isEmpty();

    boolean isLiquid();

    BoundingBox getBoundingBox();

    Collection<ItemStack> getDrops();

    Collection<ItemStack> getDrops(ItemStack tool);

    Collection<ItemStack> getDrops(ItemStack tool, Entity entity);

    boolean breakNaturally();

    boolean breakNaturally(ItemStack tool);
}
