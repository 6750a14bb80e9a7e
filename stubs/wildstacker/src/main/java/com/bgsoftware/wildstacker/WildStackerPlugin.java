// Stand-in for WildStacker's plugin class (com.bgsoftware.wildstacker.WildStackerPlugin): holds the stacks,
// unstacks on death and the command "wsstack <entityId|uuid> <size> [all]" that marks an entity as a stack.
package com.bgsoftware.wildstacker;

import com.bgsoftware.wildstacker.api.events.EntityUnstackEvent;
import com.bgsoftware.wildstacker.api.objects.StackedEntity;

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
 * The death of a stacked entity unstacks {@code amount} of it: 1, or the whole stack when it was marked "all".
 * The death event's drops, once per unstacked entity, become the stack's drops ({@code getDrops}), an
 * {@link EntityUnstackEvent} is fired, and unless it is cancelled the stack's drops are then dropped and the
 * death's XP is multiplied by the amount (if cancelled the death keeps its own drops and XP). What is left of the
 * stack lives on as a new entity carrying it.
 */
public class WildStackerPlugin extends JavaPlugin implements Listener {

    private static WildStackerPlugin instance;
    private final Map<UUID, StackedEntity> stacks = new ConcurrentHashMap<>();

    public static WildStackerPlugin getInstance() {
        return instance;
    }

    public StackedEntity getStack(LivingEntity entity) {
        return entity == null ? null : stacks.get(entity.getUniqueId());
    }

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("wsstack").setExecutor(this);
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
        boolean all = args.length > 2 && args[2].equalsIgnoreCase("all");
        if (size < 1) {
            stacks.remove(entity.getUniqueId());
            sender.sendMessage("WildStacker: " + entity.getType() + " #" + entity.getEntityId() + " is no stack");
            return true;
        }
        stacks.put(entity.getUniqueId(), new StackedEntity(entity, size, all));
        sender.sendMessage("WildStacker: " + entity.getType() + " #" + entity.getEntityId() + " is a stack of "
                + size + (all ? " (whole stack per kill)" : " (one per kill)"));
        return true;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        StackedEntity stack = stacks.get(entity.getUniqueId());
        if (stack == null) return;
        // Forgotten a tick later, so every listener of this death still sees the stack.
        Bukkit.getScheduler().runTask(this, () -> stacks.remove(entity.getUniqueId()));
        int amount = stack.isUnstackAll() ? stack.getStackAmount() : 1;
        List<ItemStack> ownDrops = new ArrayList<>(event.getDrops());
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < amount; i++) ownDrops.forEach(item -> drops.add(item.clone()));
        stack.setDrops(drops);
        event.getDrops().clear();
        EntityUnstackEvent unstackEvent = new EntityUnstackEvent(stack, amount);
        getServer().getPluginManager().callEvent(unstackEvent);
        Location location = entity.getLocation();
        if (unstackEvent.isCancelled()) {
            event.getDrops().addAll(ownDrops);
            amount = 1;
        } else {
            event.setDroppedExp(event.getDroppedExp() * amount);
            stack.getDrops(0).forEach(item -> location.getWorld().dropItemNaturally(location, item));
        }
        int left = stack.getStackAmount() - amount;
        if (left > 0) {
            LivingEntity rest = (LivingEntity) location.getWorld().spawnEntity(location, entity.getType());
            stacks.put(rest.getUniqueId(), new StackedEntity(rest, left, stack.isUnstackAll()));
            getLogger().info("Stack " + entity.getType() + " unstacked " + amount + "; the rest (" + left
                    + ") is entity #" + rest.getEntityId());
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
