/*
 * Applies a configured custom drop when a block is broken: drop() filters the break event through
 * the permission checks and the placed-block record, may override the experience, and then takes
 * one of two paths. With a silk-touch tool on a silk-enabled drop, it either leaves the vanilla
 * drops alone or drops the stored block item. Otherwise it may suppress the vanilla items and
 * drops the custom loot with a fortune bonus. Saving and deleting go through the plugin's block
 * drop handler, keyed by the drop id.
 */
package me.telletor.customdrops.drops.impl;

import java.util.Map;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockDrop extends Drop {

    private final ItemStack block;
    /**
     * When false, blocks that the block drop handler has recorded as player-placed yield no custom
     * drops.
     */
    private boolean placedDrops;
    private boolean silktouch;

    public BlockDrop(ItemStack block, boolean placedDrops, boolean silktouch, String permission, int xp, boolean vanillaDrop, boolean fortune, String id) {
        super(permission, xp, vanillaDrop, fortune, id);
        this.block = block;
        this.placedDrops = placedDrops;
        this.silktouch = silktouch;
    }

    @Override
    public void drop(Event event) {
        if (event instanceof final BlockBreakEvent blockBreakEvent) {
            if (!passesChecks(blockBreakEvent.getPlayer())) {
                return;
            }

            if (!isPlacedDrops()) {
                if (CustomDrops.getInstance().getBlockDropHandler().isPlacedBlock(blockBreakEvent.getBlock().getLocation())) {
                    return;
                }
            }

            // An xp of -1 keeps the event's own experience; any other value replaces it, so 0
            // drops no experience.
            if (getXp() != -1) {
                blockBreakEvent.setExpToDrop(getXp());
            }

            final Player player = blockBreakEvent.getPlayer();
            final World playerWorld = player.getWorld();
            final Map<Enchantment, Integer> playerItemEnchants = player
                    .getInventory()
                    .getItemInMainHand()
                    .getEnchantments();

            final Block brokenBlock = blockBreakEvent.getBlock();
            final Location blockLocation = brokenBlock.getLocation();

            // Silk touch takes priority: the custom loot is never dropped on this path, and a
            // vanilla-drop setting lets the break run as normal.
            if (isSilk(playerItemEnchants)) {
                if (isVanillaDrop()) {
                    return;
                }

                playerWorld.dropItemNaturally(blockLocation, block);
                return;
            }

            // Outside silk touch, vanilla items are cancelled only when the drop is not set to
            // keep them.
            if (!isVanillaDrop()) {
                blockBreakEvent.setDropItems(false);
            }

            dropCustomDropsInRegion(player, blockLocation, getFortuneBonusAmount(player, isFortune(playerItemEnchants)));
        }
    }

    @Override
    public void saveToFile() {
        CustomDrops.getInstance().getBlockDropHandler().save(this);
    }

    @Override
    public void deleteFromFile() {
        CustomDrops.getInstance().getBlockDropHandler().delete(getId());
    }

    @Override
    public void deleteLoot(final Loot loot) {
        CustomDrops.getInstance().getBlockDropHandler().deleteLoot(this, loot);
    }

    /**
     * True only when the tool carries Silk Touch and this drop enables it; the enchantment level
     * is ignored.
     */
    private boolean isSilk(Map<Enchantment, Integer> enchants) {
        if (!enchants.containsKey(Enchantment.SILK_TOUCH)) {
            return false;
        }

        return silktouch;
    }

    private boolean isFortune(Map<Enchantment, Integer> enchants) {
        if (!isFortune()) {
            return false;
        }

        return enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS);
    }

    // Getters
    public ItemStack getBlock() {
        return block;
    }
    public boolean isPlacedDrops() {
        return placedDrops;
    }
    public boolean isSilktouch() {
        return silktouch;
    }

    // Setters
    public void setPlacedDrops(boolean placedDrops) {
        this.placedDrops = placedDrops;
    }
    public void setSilktouch(boolean silktouch) {
        this.silktouch = silktouch;
    }
}
