/*
 * Spawns display entities for a Shape and keeps them listed under the player's UUID, so each
 * player has at most one render. renderShape first clears the player's old entities. It then
 * spawns one scaled block display per line box and one text, block or item display per extra
 * display, and records the list once all are spawned. clearRender and clearAll remove the entities
 * from the world as well as from the map.
 */
package me.telletor.customdrops.renderer.display;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.customdrops.renderer.domain.Shape;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws shapes as display entities in the world, one render per player; a new render for a player
 * replaces the old one, and clearing removes the entities.
 */
public class ShapeRenderer {

    /**
     * Each list holds every entity of one render, so the render can be removed as a whole.
     */
    private final Map<UUID, List<Entity>> renders = new ConcurrentHashMap<>();

    public boolean hasActiveRender(Player player) {
        return renders.containsKey(player.getUniqueId());
    }

    public void clearRender(Player player) {
        // The entry is taken out of the map first, so a second call finds nothing and removes
        // nothing.
        List<Entity> entities = renders.remove(player.getUniqueId());
        if (entities != null) entities.forEach(Entity::remove);
    }

    public void clearAll() {
        renders.values().forEach(entities -> entities.forEach(Entity::remove));
        renders.clear();
    }

    public void renderShape(Player player, Shape shape, RenderSettings settings) {
        // Clearing comes before the world check, so a shape with no world still removes the
        // player's old render and leaves none in its place.
        clearRender(player);
        World world = shape.getWorld();
        if (world == null) return;

        List<Entity> entities = new ArrayList<>();
        for (BoundingBox line : shape.getLines(settings.getLineThickness())) {
            // A block display is a unit cube from its location, scaled here to the line's box.
            entities.add(world.spawn(new Location(world, line.getMinX(), line.getMinY(), line.getMinZ()), BlockDisplay.class, display -> {
                display.setBlock(settings.getLineMaterial().createBlockData());
                // For an edge box from x -0.02 to 3.02 with thickness 0.04, the scale is 3.04 by
                // 0.04 by 0.04, with no translation or rotation.
                display.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
                        new Vector3f((float) line.getWidthX(), (float) line.getHeight(), (float) line.getWidthZ()), new Quaternionf()));
                style(display, settings);
            }));
        }
        for (DisplayInfo info : shape.getDisplays()) {
            // The switch covers all three types, so each display info adds one entity. Text
            // displays face the viewer and take only the persistence setting, while block and item
            // displays get the shared style.
            entities.add(switch (info.type()) {
                case TEXT -> world.spawn(info.location(), TextDisplay.class, display -> {
                    display.setText(info.text());
                    display.setBillboard(Display.Billboard.CENTER);
                    display.setPersistent(settings.isPersistent());
                });
                case BLOCK -> world.spawn(info.location(), BlockDisplay.class, display -> {
                    display.setBlock(info.material().createBlockData());
                    style(display, settings);
                });
                case ITEM -> world.spawn(info.location(), ItemDisplay.class, display -> {
                    display.setItemStack(info.item());
                    style(display, settings);
                });
            });
        }
        // Whenever the shape has a world, the list is stored even if nothing was spawned, so a
        // shape with no lines or displays still counts as an active render.
        renders.put(player.getUniqueId(), entities);
    }

    /**
     * The glow colour is always set from the line colour, but it shows only on displays whose
     * glowing is switched on.
     */
    private static void style(Display display, RenderSettings settings) {
        display.setGlowing(settings.isGlowing());
        display.setGlowColorOverride(settings.getLineColor());
        display.setPersistent(settings.isPersistent());
    }
}
