// Stand-in for org.bukkit.util.BoundingBox (Bukkit API), only the members this project calls.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class BoundingBox implements Cloneable {
    private double minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox() { resize(0, 0, 0, 0, 0, 0); }

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) { resize(x1, y1, z1, x2, y2, z2); }

    public static BoundingBox of(Vector a, Vector b) { return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }

    public static BoundingBox of(Location a, Location b) { return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }

    public static BoundingBox of(Block a, Block b) {
        int x1 = Math.min(a.getX(), b.getX()), y1 = Math.min(a.getY(), b.getY()), z1 = Math.min(a.getZ(), b.getZ());
        int x2 = Math.max(a.getX(), b.getX()) + 1, y2 = Math.max(a.getY(), b.getY()) + 1, z2 = Math.max(a.getZ(), b.getZ()) + 1;
        return new BoundingBox(x1, y1, z1, x2, y2, z2);
    }

    public static BoundingBox of(Block block) {
        return new BoundingBox(block.getX(), block.getY(), block.getZ(), block.getX() + 1, block.getY() + 1, block.getZ() + 1);
    }

    public static BoundingBox of(Location center, double x, double y, double z) {
        return new BoundingBox(center.getX() - x, center.getY() - y, center.getZ() - z, center.getX() + x, center.getY() + y, center.getZ() + z);
    }

    public BoundingBox resize(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
        return this;
    }

    public double getMinX() { return minX; }

    public double getMinY() { return minY; }

    public double getMinZ() { return minZ; }

    public double getMaxX() { return maxX; }

    public double getMaxY() { return maxY; }

    public double getMaxZ() { return maxZ; }

    public Vector getMin() { return new Vector(minX, minY, minZ); }

    public Vector getMax() { return new Vector(maxX, maxY, maxZ); }

    public double getWidthX() { return maxX - minX; }

    public double getWidthZ() { return maxZ - minZ; }

    public double getHeight() { return maxY - minY; }

    public double getVolume() { return getHeight() * getWidthX() * getWidthZ(); }

    public double getCenterX() { return minX + getWidthX() * 0.5; }

    public double getCenterY() { return minY + getHeight() * 0.5; }

    public double getCenterZ() { return minZ + getWidthZ() * 0.5; }

    public Vector getCenter() { return new Vector(getCenterX(), getCenterY(), getCenterZ()); }

    public BoundingBox expand(double expansion) {
        return resize(minX - expansion, minY - expansion, minZ - expansion, maxX + expansion, maxY + expansion, maxZ + expansion);
    }

    public BoundingBox expand(double x, double y, double z) { return resize(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }

    public BoundingBox shift(double x, double y, double z) { return resize(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

    public boolean overlaps(BoundingBox o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public boolean contains(Vector p) { return contains(p.getX(), p.getY(), p.getZ()); }

    public boolean contains(BoundingBox o) {
        return minX <= o.minX && maxX >= o.maxX && minY <= o.minY && maxY >= o.maxY && minZ <= o.minZ && maxZ >= o.maxZ;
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
    public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

    @Override
    public String toString() {
        return "BoundingBox [minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY + ", maxZ=" + maxZ + "]";
    }
}
