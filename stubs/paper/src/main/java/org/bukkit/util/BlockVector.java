// Stand-in for org.bukkit.util.BlockVector (Bukkit API), only the members this project calls.
package org.bukkit.util;

public class BlockVector extends Vector {
    public BlockVector() {}

    public BlockVector(Vector vec) { super(vec.getX(), vec.getY(), vec.getZ()); }

    public BlockVector(int x, int y, int z) { super(x, y, z); }

    public BlockVector(double x, double y, double z) { super(x, y, z); }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BlockVector o && o.getBlockX() == getBlockX() && o.getBlockY() == getBlockY() && o.getBlockZ() == getBlockZ();
    }

    @Override
    public int hashCode() { return (Integer.valueOf((int) x).hashCode() >> 13) ^ (Integer.valueOf((int) y).hashCode() >> 7) ^ Integer.valueOf((int) z).hashCode(); }

    @Override
    public BlockVector clone() { return (BlockVector) super.clone(); }
}
