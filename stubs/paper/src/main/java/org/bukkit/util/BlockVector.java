// Stand-in for org.bukkit.util.BlockVector (Bukkit API), only the members this project calls.
package org.bukkit.util;

public class BlockVector extends Vector {
    public BlockVector(int x, int y, int z) { super(x, y, z); }

    @Override
    public boolean equals(Object obj) {
        // Compares floored coordinates, where Bukkit compares them cast with (int).
        return obj instanceof BlockVector o && o.getBlockX() == getBlockX() && o.getBlockY() == getBlockY() && o.getBlockZ() == getBlockZ();
    }

    @Override
    public int hashCode() { return (Integer.hashCode((int) x) >> 13) ^ (Integer.hashCode((int) y) >> 7) ^ Integer.hashCode((int) z); }
}
