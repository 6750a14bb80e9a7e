// Stand-in for org.joml.Quaternionf (JOML, which Paper ships), only the members this project calls.
package org.joml;

public class Quaternionf {
    public float x, y, z, w = 1;

    public Quaternionf() {}

    public Quaternionf(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public boolean equals(Object o) { return o instanceof Quaternionf q && q.x == x && q.y == y && q.z == z && q.w == w; }

    @Override
    public int hashCode() { return Float.hashCode(x) * 29791 + Float.hashCode(y) * 961 + Float.hashCode(z) * 31 + Float.hashCode(w); }

    @Override
    public String toString() { return "(" + x + " " + y + " " + z + " " + w + ")"; }
}
