package me.telletor.customdrops.renderer.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import me.telletor.customdrops.renderer.display.DisplayInfo;

import org.bukkit.World;
import org.bukkit.util.BoundingBox;

/**
 * Something ShapeRenderer can draw: thin boxes for its lines, plus extra displays such as labels.
 */
@Getter
public abstract class Shape {

    private final String name;
    /**
     * Extra displays, drawn after the lines in the order they were added.
     */
    private final List<DisplayInfo> displays = new ArrayList<>();

    protected Shape(String name) {
        this.name = name;
    }

    public void addDisplay(DisplayInfo displayInfo) {
        displays.add(displayInfo);
    }

    /**
     * When this is null, ShapeRenderer draws nothing.
     */
    public abstract World getWorld();

    /**
     * One box per line of the shape, each as thick as given.
     */
    public abstract List<BoundingBox> getLines(double thickness);
}
