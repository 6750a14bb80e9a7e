/*
 * Uses a shape renderer to show, hide and teleport to one region for a player. The region is set
 * either at construction or later through the generated setter. The region-based actions print an
 * error or do nothing when the region is missing. Outlining builds a cuboid from the region's two
 * corners, attaches a text label and the region's display material at the midpoint, and renders it
 * with fixed red line settings.
 */
package me.telletor.customdrops.utilities;

import lombok.Setter;

import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.renderer.display.DisplayInfo;
import me.telletor.customdrops.renderer.display.RenderSettings;
import me.telletor.customdrops.renderer.display.ShapeRenderer;
import me.telletor.customdrops.renderer.domain.Shape;
import me.telletor.customdrops.renderer.shapes.CuboidShape;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Lombok generates setters only for non-final fields, so only setRegion is created; the renderer
 * stays fixed for the instance's life.
 */
@Setter
public class RegionUtils {

    private final ShapeRenderer renderer;
    private Region region;

    public RegionUtils(Region region) {
        this.renderer = new ShapeRenderer();
        this.region = region;
    }

    /**
     * Leaves region null until setRegion is called. Until then, toggling and teleporting only send
     * "No region set!", outlining does nothing and getRegionCenter returns null.
     */
    public RegionUtils() {
        this.renderer = new ShapeRenderer();
    }

    public void toggleRegionOutline(Player player) {
        if (region == null) {
            Chat.tell(player, "&cNo region set!");
            return;
        }

        // The renderer's active-render state for this player decides the toggle. An existing
        // render is cleared; otherwise a new outline is drawn.
        if (renderer.hasActiveRender(player)) {
            renderer.clearRender(player);
            Chat.tell(player, "&aRegion outline has been cleared.");
        } else {
            outlineRegion(player);
            Chat.tell(player, "&aRegion has been outlined. &7(" + region.getName() + ")\n&7* Press option again to clear outline.");
        }
    }

    /**
     * Returns silently without a region. Each call builds a new cuboid with its displays and hands
     * it to the renderer for this player.
     */
    public void outlineRegion(Player player) {
        if (region == null) {
            return;
        }

        // Create cuboid shape directly from the region locations
        CuboidShape cuboid = new CuboidShape(
                region.getLoc1(),
                region.getLoc2(),
                region.getName()
        );

        // Add the center text and display item
        addRegionDisplays(cuboid);

        // Create render settings
        RenderSettings settings = createRenderSettings();

        // Render the shape
        renderer.renderShape(player, cuboid, settings);
    }

    /**
     * Takes no player and delegates to clearAllRenders.
     */
    public void clearOutline() {
        clearAllRenders();
    }

    public boolean isOutlined(Player player) {
        return renderer.hasActiveRender(player);
    }

    public void teleportPlayerToCenter(Player player) {
        if (region == null) {
            Chat.tell(player, "&cNo region set!");
            return;
        }

        // The center cannot be null here, because the region was checked just above.
        Location center = getRegionCenter();
        Block blockAtCenter = center.getBlock();
        Chat.tell(player, "&aTeleported to region &7(" + region.getName() + ")");
        // A center inside a solid block would suffocate the player, so they are switched to
        // spectator before teleporting; air (cave air too) or liquid centers teleport normally.
        if (!blockAtCenter.getType().isAir() && !blockAtCenter.isLiquid()) {
            player.setGameMode(GameMode.SPECTATOR);
            player.teleport(center);
            Chat.tell(player, "&eThe region location was obstructed. You are now in spectator mode.");
        } else {
            player.teleport(center);
        }
    }

    /**
     * Gets the center location of the region.
     */
    public Location getRegionCenter() {
        // Returns null when no region is set. addRegionDisplays calls this without checking, so it
        // depends on outlineRegion's earlier null check.
        if (region == null) {
            return null;
        }

        Location loc1 = region.getLoc1();
        Location loc2 = region.getLoc2();

        // Takes the midpoint of the two corners on each axis. For example, x values 0 and 10 give
        // 5.0. The new location uses loc1's world and zero yaw and pitch.
        double x = (loc1.getX() + loc2.getX()) / 2.0;
        double y = (loc1.getY() + loc2.getY()) / 2.0;
        double z = (loc1.getZ() + loc2.getZ()) / 2.0;

        return new Location(loc1.getWorld(), x, y, z);
    }

    /**
     * Renders an arbitrary shape for the player.
     */
    public void renderCustomShape(Player player, Shape shape, RenderSettings settings) {
        renderer.renderShape(player, shape, settings);
    }

    /**
     * Clears all active renders.
     */
    public void clearAllRenders() {
        renderer.clearAll();
    }

    /**
     * Adds region-specific displays like labels.
     */
    private void addRegionDisplays(CuboidShape cuboid) {
        // Add a text label above the center
        Location center = getRegionCenter()
                .clone()
                .add(0.5, 1.5, 0.5);

        // The label sits half a block over on x and z and 1.5 above the midpoint, so a midpoint of
        // (5, 64, 5) puts it at (5.5, 65.5, 5.5). Its text is fixed and does not include the
        // region name.
        String displayText = "&lSelection created! Use /cd region create <name> to save.";
        cuboid.addDisplay(DisplayInfo.text(center, Chat.colorize(displayText)));

        // Show the region's display material at the center
        Location centerGround = getRegionCenter();
        // Block materials are shown as a block display. Other materials are shown as an item
        // display holding a one-item stack.
        if (region.getDisplay().isBlock()) {
            cuboid.addDisplay(DisplayInfo.block(centerGround, region.getDisplay()));
        } else {
            cuboid.addDisplay(DisplayInfo.item(centerGround, new ItemStack(region.getDisplay())));
        }
    }

    /**
     * Creates default render settings for region outlines.
     */
    private RenderSettings createRenderSettings() {
        // Color, material, thickness, glow and persistence are fixed here, so every outline drawn
        // by this class looks the same.
        Color lineColor = Color.RED;

        Material lineMaterial = Material.BLACK_CONCRETE;

        return RenderSettings.builder()
                .lineColor(lineColor)
                .lineMaterial(lineMaterial)
                .lineThickness(0.04f)
                .glowing(true)
                .persistent(false)
                .build();
    }

}
