// Stand-in for org.joml.Vector3f (JOML, which Paper ships), only the members this project calls.
package org.joml;

public class Vector3f {
    public float x, y, z;

    public Vector3f() {}

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float x() { return x; }

    public float y() { return y; }

    public float z() { return z; }

    @Override
    public boolean equals(Object o) { return o instanceof Vector3f v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Float.hashCode(x) * 961 + Float.hashCode(y) * 31 + Float.hashCode(z); }

    @Override
    public String toString() { return "(" + x + " " + y + " " + z + ")"; }
}
