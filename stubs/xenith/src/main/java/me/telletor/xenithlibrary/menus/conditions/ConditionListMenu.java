// Stand-in for the Xenith library's ConditionListMenu (the maker's own; written only from CustomDrops' calls,
// MainPortalMenu's "Server Conditions" button): a plain Bukkit inventory listing every condition.
package me.telletor.xenithlibrary.menus.conditions;

import java.util.ArrayList;
import java.util.List;

import me.telletor.xenithlibrary.conditions.domain.AbstractCondition;
import me.telletor.xenithlibrary.conditions.domain.ConditionRegistry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** One item per condition (icon by type, name = id, lore = type and settings); clicks in it are cancelled. */
public class ConditionListMenu implements InventoryHolder {

    public static final String TITLE = "Xenith Conditions";
    private Inventory inventory;

    public static void show(Player player) {
        List<AbstractCondition> conditions = new ArrayList<>(ConditionRegistry.allInstances().values());
        int size = Math.min(54, Math.max(9, (conditions.size() + 8) / 9 * 9));
        ConditionListMenu holder = new ConditionListMenu();
        holder.inventory = Bukkit.createInventory(holder, size, TITLE);
        for (int slot = 0; slot < size && slot < conditions.size(); slot++) {
            holder.inventory.setItem(slot, icon(conditions.get(slot)));
        }
        player.openInventory(holder.inventory);
    }

    private static ItemStack icon(AbstractCondition condition) {
        ItemStack item = new ItemStack(ConditionRegistry.store().icon(condition.getTypeKey()));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + condition.getId());
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + condition.getTypeKey());
        condition.getSettings().forEach((k, v) -> lore.add(ChatColor.GRAY + k + "=" + v));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** Keeps the listed items in the menu. */
    public static class ClickGuard implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (event.getInventory().getHolder() instanceof ConditionListMenu) event.setCancelled(true);
        }
    }
}
