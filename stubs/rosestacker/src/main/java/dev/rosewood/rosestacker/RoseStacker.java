// Stand-in for RoseStacker's plugin class (dev.rosewood.rosestacker.RoseStacker): holds the stacks, handles
// stacked deaths and the command "rsstack <entityId|uuid> <size> [all|<multikill>]" that marks an entity as a stack.
package dev.rosewood.rosestacker;

import dev.rosewood.rosestacker.event.EntityStackMultipleDeathEvent;
import dev.rosewood.rosestacker.stack.StackedEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * When a stack with entire-stack-kill (or a multikill amount) dies, its drops (the dead entity's drops once per
 * killed entity) move out of the death event into an {@link EntityStackMultipleDeathEvent}; what is left in that
 * event's drops is dropped after it, and the death's XP is multiplied by the kill count. With a multikill amount
 * below the stack size, the rest lives on as a new entity carrying the stack. A stack without either loses one
 * entity per death: the death stays a plain one and the rest lives on as a new entity carrying the stack
 * (size - 1).
 */
public class RoseStacker extends JavaPlugin implements Listener {

    private static RoseStacker instance;
    private final Map<UUID, StackedEntity> stacks = new ConcurrentHashMap<>();

    public static RoseStacker getInstance() {
        return instance;
    }

    public StackedEntity getStack(LivingEntity entity) {
        return entity == null ? null : stacks.get(entity.getUniqueId());
    }

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("rsstack").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2) return false;
        LivingEntity entity = findEntity(args[0]);
        if (entity == null) {
            sender.sendMessage("No living entity " + args[0]);
            return true;
        }
        int size;
        try {
            size = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        String mode = args.length > 2 ? args[2] : "";
        int killed = mode.equalsIgnoreCase("all") ? size : mode.matches("\\d+") ? Math.min(Integer.parseInt(mode), size) : 1;
        if (size < 2) {
            stacks.remove(entity.getUniqueId());
            sender.sendMessage("RoseStacker: " + entity.getType() + " #" + entity.getEntityId() + " is no stack");
            return true;
        }
        stacks.put(entity.getUniqueId(), new StackedEntity(entity, size, killed));
        sender.sendMessage("RoseStacker: " + entity.getType() + " #" + entity.getEntityId() + " is a stack of " + size
                + (killed == size ? " (entire stack killed on death)" : killed > 1 ? " (" + killed + " killed per death)" : " (one killed per death)"));
        return true;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(EntityDeathEvent event) {
        StackedEntity stack = stacks.get(event.getEntity().getUniqueId());
        if (stack == null) return;
        // Forgotten a tick later, so every listener of this death still sees the stack.
        Bukkit.getScheduler().runTask(this, () -> stacks.remove(event.getEntity().getUniqueId()));
        Location location = event.getEntity().getLocation();
        if (!stack.isEntireStackKilledOnDeath()) {
            LivingEntity rest = (LivingEntity) location.getWorld().spawnEntity(location, event.getEntityType());
            if (stack.getStackSize() > 2) stacks.put(rest.getUniqueId(),
                    new StackedEntity(rest, stack.getStackSize() - 1, 1));
            getLogger().info("Stack " + event.getEntityType() + " lost one; the rest (" + (stack.getStackSize() - 1)
                    + ") is entity #" + rest.getEntityId());
            return;
        }
        int killed = stack.getKilledOnDeath();
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < killed; i++) {
            event.getDrops().forEach(item -> drops.add(item.clone()));
        }
        event.getDrops().clear();
        event.setDroppedExp(event.getDroppedExp() * killed);
        EntityStackMultipleDeathEvent stackEvent = new EntityStackMultipleDeathEvent(stack, drops, killed);
        getServer().getPluginManager().callEvent(stackEvent);
        stackEvent.getEntityDrops().forEach(item -> location.getWorld().dropItemNaturally(location, item));
        if (killed < stack.getStackSize()) {
            LivingEntity rest = (LivingEntity) location.getWorld().spawnEntity(location, event.getEntityType());
            int left = stack.getStackSize() - killed;
            if (left > 1) stacks.put(rest.getUniqueId(), new StackedEntity(rest, left, Math.min(killed, left)));
            getLogger().info("Stack " + event.getEntityType() + " lost " + killed + "; the rest (" + left + ") is entity #"
                    + rest.getEntityId());
        }
    }

    /** By entity id (the number) or UUID, among every world's living entities. */
    static LivingEntity findEntity(String idOrUuid) {
        for (World world : Bukkit.getWorlds()) {
            for (LivingEntity entity : world.getLivingEntities()) {
                if (String.valueOf(entity.getEntityId()).equals(idOrUuid)
                        || entity.getUniqueId().toString().equalsIgnoreCase(idOrUuid)) return entity;
            }
        }
        return null;
    }
}
