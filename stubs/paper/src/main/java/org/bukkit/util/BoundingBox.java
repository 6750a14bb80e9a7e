// Stand-in for org.bukkit.util.BoundingBox (Bukkit API), only the members this project calls.
package org.bukkit.util;

import java.util.Objects;
import org.bukkit.Location;
import org.bukkit.block.Block;

public class BoundingBox implements Cloneable {
    private double minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public static BoundingBox of(Block block) {
        return new BoundingBox(block.getX(), block.getY(), block.getZ(), block.getX() + 1, block.getY() + 1, block.getZ() + 1);
    }

    public static BoundingBox of(Location center, double x, double y, double z) {
        return new BoundingBox(center.getX() - x, center.getY() - y, center.getZ() - z, center.getX() + x, center.getY() + y, center.getZ() + z);
    }

    public double getMinX() { return minX; }

    public double getMinY() { return minY; }

    public double getMinZ() { return minZ; }

    public double getMaxX() { return maxX; }

    public double getMaxY() { return maxY; }

    public double getMaxZ() { return maxZ; }

    public double getWidthX() { return maxX - minX; }

    public double getWidthZ() { return maxZ - minZ; }

    public double getHeight() { return maxY - minY; }

    public double getCenterX() { return minX + getWidthX() * 0.5; }

    public double getCenterY() { return minY + getHeight() * 0.5; }

    public double getCenterZ() { return minZ + getWidthZ() * 0.5; }

    /**
     * A negative amount larger than half the width leaves min above max here; Bukkit instead
     * collapses that axis toward its center.
     */
    public BoundingBox expand(double x, double y, double z) {
        minX -= x; minY -= y; minZ -= z; maxX += x; maxY += y; maxZ += z;
        return this;
    }

    public boolean overlaps(BoundingBox o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    @Override
    public BoundingBox clone() {
        try {
            return (BoundingBox) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BoundingBox o && minX == o.minX && minY == o.minY && minZ == o.minZ && maxX == o.maxX && maxY == o.maxY && maxZ == o.maxZ;
    }

    @Override
    public int hashCode() { return Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

    @Override
    public String toString() {
        return "BoundingBox [minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY + ", maxZ=" + maxZ + "]";
    }
}
