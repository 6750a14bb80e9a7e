/*
 * Builds a removable trigger button for either drop type: a block drop shows the block item, and a
 * mob drop shows the entity type's spawn egg with the type's name. Both handlers cancel the click,
 * act only on right click, refuse when one trigger is left, then remove the trigger, mark the drop
 * dirty and reopen the triggers menu to show the change.
 */
package me.telletor.customdrops.items.menu.lists;

import com.github.stefvanschie.inventoryframework.gui.GuiItem;

import java.util.LinkedHashSet;
import java.util.Set;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.DropTriggersEditMenu;
import me.telletor.customdrops.utilities.BundleUtils;
import me.telletor.customdrops.utilities.Chat;
import me.telletor.customdrops.utilities.ItemBuilder;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One trigger of a drop (a block or a mob type); right click removes it. The last trigger cannot
 * be removed, since a drop without one could never drop.
 */
public class TriggerListItem extends GuiItem {

    public TriggerListItem(Player player, BlockDrop drop, ItemStack block) {
        // The clone takes the extra lore, while the original block stack is kept for removeBlock.
        super(new ItemBuilder(block.clone())
                .addLoreLines("", "&cRight-Click to remove.")
                .build(), click -> {
            click.setCancelled(true);
            if (!click.isRightClick()) return;
            // The check is <= 1, so an empty list is refused too: with two triggers a right click
            // removes one, and with one it only warns.
            if (drop.getBlocks().size() <= 1) {
                Chat.tell(player, "&cA drop needs at least one trigger.");
                return;
            }
            drop.removeBlock(block);
            drop.setDirty(true);
            DropTriggersEditMenu.show(player, drop);
        });
    }

    public TriggerListItem(Player player, MobDrop drop, EntityType entityType) {
        super(new ItemBuilder(BundleUtils.getEggFromEntityType(entityType))
                .setName("&f" + entityType.name())
                .addLoreLines("", "&cRight-Click to remove.")
                .build(), click -> {
            click.setCancelled(true);
            if (!click.isRightClick()) return;
            if (drop.getEntityTypes().size() <= 1) {
                Chat.tell(player, "&cA drop needs at least one trigger.");
                return;
            }
            // The types are copied into a new LinkedHashSet, the one type is removed there, and
            // the set is stored back; the remaining types keep their order.
            Set<EntityType> entityTypes = new LinkedHashSet<>(drop.getEntityTypes());
            entityTypes.remove(entityType);
            drop.setEntityTypes(entityTypes);
            drop.setDirty(true);
            DropTriggersEditMenu.show(player, drop);
        });
    }
}
