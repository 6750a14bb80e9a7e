/*
 * Holds one loot entry, made of an item, a permission, a percent chance, an id and a list of
 * actions, and drops it into the world. The add methods append player-command, console-command or
 * message actions, which drop runs for the player just before the item is spawned. drop checks the
 * world, then the permission, then the chance. It then strips a marker key from the item meta and
 * temporarily raises the stack amount for fortune.
 */
package me.telletor.customdrops.loot.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.actions.impl.ConsoleCommandAction;
import me.telletor.customdrops.actions.impl.MessageAction;
import me.telletor.customdrops.actions.impl.PlayerCommandAction;
import me.telletor.customdrops.loot.Droppable;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

@Data
public class Loot implements Droppable {

    private int id;
    private String permission;
    private int chance; // percentage chance of this loot dropping
    private final ItemStack drop;
    /**
     * Starts empty on construction; because it is final, actions are added to this list rather
     * than replacing it.
     */
    private final List<Action> actionList;

    public Loot(ItemStack drop, String permission, int chance, int id) {
        this.id = id;
        this.permission = permission;
        this.chance = chance;
        this.drop = drop;
        this.actionList = new ArrayList<>();
    }

    public void addPlayerCommandAction(String command) {
        actionList.add(new PlayerCommandAction(command));
    }

    public void addConsoleCommandAction(String command) {
        actionList.add(new ConsoleCommandAction(command));
    }

    public void addMessageAction(String message) {
        actionList.add(new MessageAction(message));
    }

    @Override
    public boolean drop(Player player, Location dropLocation, int fortuneBonusAmount, boolean ignoreChances) {
        if (dropLocation.getWorld() == null) return false;
        // With no player, the item drops directly, skipping the permission check, chance roll,
        // marker removal, fortune bonus and actions.
        if (player == null) {
            dropLocation.getWorld().dropItemNaturally(dropLocation, drop);
            return true;
        }
        // An empty permission skips the permission check.
        if (!permission.isEmpty() && !player.hasPermission(permission)) return false;
        if (!ignoreChances && !rollChance(this.chance)) return false;
        // Strip the GUI item marker before the item is dropped.
        removeNBT();
        int oldAmount = drop.getAmount();
        // The bonus applies only when it is above 1, so a bonus of 1 adds nothing. For example, an
        // amount of 2 with a bonus of 3 drops 5, and the amount is reset to 2 afterwards so the
        // stored stack is unchanged for the next drop.
        if (fortuneBonusAmount > 1) drop.setAmount(oldAmount + fortuneBonusAmount);
        actionList.forEach(action -> action.execute(player));
        dropLocation.getWorld().dropItemNaturally(dropLocation, drop);
        drop.setAmount(oldAmount);
        return true;
    }

    private boolean rollChance(double chance) {
        Random random = CustomDrops.getInstance().getRandom();
        // nextInt(100) gives 0 to 99, so a chance of 100 always passes and 0 never does.
        return random.nextInt(100) < chance;
    }

    /**
     * The meta is fetched, changed and set back because getItemMeta returns a copy; without
     * setItemMeta the removal would be lost.
     */
    private void removeNBT() {
        if (drop.getItemMeta() == null) return;
        ItemMeta meta = drop.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // The key is scoped to this plugin's namespace, so only the plugin's own entry is removed.
        NamespacedKey key = new NamespacedKey(CustomDrops.getInstance(), "if-uuid");
        container.remove(key);
        drop.setItemMeta(meta);
    }

}
