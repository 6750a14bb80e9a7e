package me.telletor.customdrops.renderer.display;

import lombok.Builder;
import lombok.Getter;

import org.bukkit.Color;
import org.bukkit.Material;

/**
 * How a shape's lines look: block material, thickness in blocks, glow (in the line colour) and
 * whether the display entities are saved with the world.
 */
@Getter
@Builder
public class RenderSettings {

    /**
     * Also used as the glow colour for line, block and item displays.
     */
    @Builder.Default private final Color lineColor = Color.RED;
    @Builder.Default private final Material lineMaterial = Material.BLACK_CONCRETE;
    /**
     * Lines are 0.04 blocks thick by default; glowing and persistent default to false.
     */
    @Builder.Default private final float lineThickness = 0.04f;
    private final boolean glowing;
    private final boolean persistent;
}
