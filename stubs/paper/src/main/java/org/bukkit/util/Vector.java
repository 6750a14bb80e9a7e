// Stand-in for org.bukkit.util.Vector (Bukkit API), only the members this project calls.
package org.bukkit.util;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector() {}

    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector add(Vector v) {
        x += v.x; y += v.y; z += v.z;
        return this;
    }

    public Vector subtract(Vector v) {
        x -= v.x; y -= v.y; z -= v.z;
        return this;
    }

    public Vector multiply(double m) {
        x *= m; y *= m; z *= m;
        return this;
    }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public Vector normalize() { return multiply(1 / length()); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Vector o && Math.abs(x - o.x) < 1e-6 && Math.abs(y - o.y) < 1e-6 && Math.abs(z - o.z) < 1e-6
                && getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(x, y, z); }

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
