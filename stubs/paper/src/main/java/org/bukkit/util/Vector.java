// Stand-in for org.bukkit.util.Vector (Bukkit API), only the members this project calls.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector() {}

    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public Vector(float x, float y, float z) { this((double) x, y, z); }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }

    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }

    public Vector multiply(Vector v) { x *= v.x; y *= v.y; z *= v.z; return this; }

    public Vector divide(Vector v) { x /= v.x; y /= v.y; z /= v.z; return this; }

    public Vector multiply(int m) { return multiply((double) m); }

    public Vector multiply(float m) { return multiply((double) m); }

    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    public double length() { return Math.sqrt(lengthSquared()); }

    public double lengthSquared() { return x * x + y * y + z * z; }

    public double distance(Vector o) { return Math.sqrt(distanceSquared(o)); }

    public double distanceSquared(Vector o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double dot(Vector o) { return x * o.x + y * o.y + z * o.z; }

    public Vector crossProduct(Vector o) {
        double nx = y * o.z - o.y * z, ny = z * o.x - o.z * x, nz = x * o.y - o.x * y;
        x = nx; y = ny; z = nz;
        return this;
    }

    public Vector normalize() { return multiply(1 / length()); }

    public Vector zero() { x = y = z = 0; return this; }

    public boolean isZero() { return x == 0 && y == 0 && z == 0; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Vector setX(double x) { this.x = x; return this; }

    public Vector setY(double y) { this.y = y; return this; }

    public Vector setZ(double z) { this.z = z; return this; }

    public Location toLocation(World world) { return new Location(world, x, y, z); }

    public BlockVector toBlockVector() { return new BlockVector(x, y, z); }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector o)) return false;
        return Math.abs(x - o.x) < 1e-6 && Math.abs(y - o.y) < 1e-6 && Math.abs(z - o.z) < 1e-6 && getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + Long.hashCode(Double.doubleToLongBits(x));
        hash = 79 * hash + Long.hashCode(Double.doubleToLongBits(y));
        return 79 * hash + Long.hashCode(Double.doubleToLongBits(z));
    }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
