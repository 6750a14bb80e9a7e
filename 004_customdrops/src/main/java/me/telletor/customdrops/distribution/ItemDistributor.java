package me.telletor.customdrops.distribution;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.utilities.ItemMetaUtils;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ItemDistributor {

    /**
     * Items are handled one at a time, so within one call some can go to the inventory and the
     * rest, once it is full, fall into the world.
     */
    public static void distribute(List<ItemStack> items, DropContext context) {
        for (ItemStack item : items) {
            distributeSingle(item, context);
        }
    }

    public static void distributeSingle(ItemStack item, DropContext context) {
        // Air stacks are skipped so nothing empty is added to an inventory or spawned in the
        // world.
        if (item.getType().isAir())
            return;

        if (shouldAddToInventory(context)) {
            addToInventory(item, context);
        } else dropInWorld(item, context);
    }

    /**
     * Goes to the inventory only when the context asks for it, a player is present, the player
     * holds customdrops.autoinv and at least one slot is empty.
     */
    private static boolean shouldAddToInventory(DropContext context) {
        Optional<Player> playerOpt = context.getPlayer();
        return context.isAutoInventory() && playerOpt
                .filter(player -> player.getInventory().firstEmpty() != -1 && player.hasPermission("customdrops.autoinv"))
                .isPresent();
    }

    private static void addToInventory(ItemStack item, DropContext context) {
        context.getPlayer()
                .ifPresent(player -> {
                    // Only one empty slot is checked for, so what does not fit falls into the world.
                    player.getInventory().addItem(ItemMetaUtils.removeIfNbtData(item)).values()
                            .forEach(left -> dropInWorld(left, context));
                });
    }

    private static void dropInWorld(ItemStack item, DropContext context) {
        if (context.getDropLocation().getWorld() == null) return;

        // The offset moves the item from the block corner to its horizontal centre, half a block
        // lower. It is added to a copy, so every item of the trigger lands at the same point, and
        // the fishing velocity below starts from that shifted point.
        Location dropLocation = context.getDropLocation().clone().add(0.5, -0.5, 0.5);
        Item droppedItem = dropLocation.getWorld()
                .dropItem(dropLocation, Objects.requireNonNull(ItemMetaUtils.removeIfNbtData(item)));

        // Fishing loot is flung towards the player
        if (context.getTriggeringDrop() instanceof FishingDrop && context.hasPlayer()) {
            Player player = context.getPlayer().orElseThrow();
            droppedItem.setVelocity(calculateMotionVector(dropLocation, player.getLocation()));
        }
    }

    /**
     * Both Locations are changed in place: the subtract alters the player's location object before
     * toVector is read.
     */
    private static Vector calculateMotionVector(Location from, Location to) {
        Vector difference = to.subtract(from).toVector();
        double distance = difference.length();
        // Horizontal speed is a tenth of the gap, and the vertical part gets a lift on top. For a
        // gap of (3, 0, 4), distance 5: velocity is (0.3, 0 + sqrt(5) * 0.08, 0.4), about (0.3,
        // 0.179, 0.4). The lift uses the full difference Y, not the scaled one.
        return difference.multiply(0.1)
                .setY(difference.getY()
                        + Math.sqrt(distance) * 0.08);
    }

}
