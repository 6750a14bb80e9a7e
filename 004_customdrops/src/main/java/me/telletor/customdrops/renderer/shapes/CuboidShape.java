/*
 * Turns two corner locations into a block-aligned box and returns its twelve edges as thin boxes
 * for ShapeRenderer to draw. getLines builds four edges along each axis from the box's minimum and
 * maximum coordinates.
 */
package me.telletor.customdrops.renderer.shapes;

import java.util.ArrayList;
import java.util.List;

import me.telletor.customdrops.renderer.domain.Shape;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

/**
 * The box around every block between two corner blocks, drawn as its twelve edges.
 */
public class CuboidShape extends Shape {

    private final World world;
    private final BoundingBox box;

    public CuboidShape(Location corner1, Location corner2, String name) {
        super(name);
        // The world comes from the first corner only; the second corner supplies nothing but its
        // block coordinates.
        this.world = corner1.getWorld();
        // The far corner is pushed out by one so the outline encloses the corner blocks too.
        this.box = new BoundingBox(
                Math.min(corner1.getBlockX(), corner2.getBlockX()),
                Math.min(corner1.getBlockY(), corner2.getBlockY()),
                Math.min(corner1.getBlockZ(), corner2.getBlockZ()),
                Math.max(corner1.getBlockX(), corner2.getBlockX()) + 1,
                Math.max(corner1.getBlockY(), corner2.getBlockY()) + 1,
                Math.max(corner1.getBlockZ(), corner2.getBlockZ()) + 1);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public List<BoundingBox> getLines(double thickness) {
        // Half the thickness goes on each side of an edge, so the edge is centred on the box
        // corner: a thickness of 0.04 gives y - 0.02 to y + 0.02.
        double t = thickness / 2;
        double[] xs = {box.getMinX(), box.getMaxX()};
        double[] ys = {box.getMinY(), box.getMaxY()};
        double[] zs = {box.getMinZ(), box.getMaxZ()};
        List<BoundingBox> lines = new ArrayList<>(12);
        // There are four edges along x, one for each pair of y and z ends, and each reaches t past
        // both ends so that edges overlap at the corners. For corners (0,0,0) and (2,5,3), the box
        // is 0..3, 0..6 and 0..4, and the edge at y=0, z=0 runs from x -0.02 to 3.02.
        for (double y : ys) {
            for (double z : zs) {
                lines.add(new BoundingBox(box.getMinX() - t, y - t, z - t, box.getMaxX() + t, y + t, z + t));
            }
        }
        // Four upright edges follow, one at each pair of x and z ends.
        for (double x : xs) {
            for (double z : zs) {
                lines.add(new BoundingBox(x - t, box.getMinY() - t, z - t, x + t, box.getMaxY() + t, z + t));
            }
        }
        // Four edges along z finish the set, one at each pair of x and y ends, making twelve in
        // all.
        for (double x : xs) {
            for (double y : ys) {
                lines.add(new BoundingBox(x - t, y - t, box.getMinZ() - t, x + t, y + t, box.getMaxZ() + t));
            }
        }
        return lines;
    }
}
