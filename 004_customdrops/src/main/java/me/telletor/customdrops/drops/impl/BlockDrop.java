/*
 * A custom drop tied to a list of block item stacks and fired by block breaks. drop runs the
 * player checks on a BlockBreakEvent, builds a DropContext at a spot above or below the block, and
 * applies any Xenith delegate conditions. handleBlockBreakEvent then advances NotQuests objectives
 * and skips player-placed blocks and out-of-region breaks. After that it either drops the matching
 * block itself on silk touch or runs triggerDrops with a fortune level. addPlacedBlock feeds the
 * placed-block cache that this skip reads, while usesCustomMineSpeed and mine hand breaking over
 * to BlockHardness at a configured speed.
 */
package me.telletor.customdrops.drops.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;

import me.telletor.blockhardness.BlockHardnessPlugin;
import me.telletor.blockhardness.events.CustomHardnessBlockBreakEvent;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.distribution.ItemDistributor;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.handlers.PlacedBlockHandler;
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.notquests.NotQuestsHook;
import me.telletor.customdrops.hooks.xenith.XenithDelegate;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BlockDrop extends Drop {

    /**
     * Material matching scans this list in order, so when two stacks share a material,
     * getMatchingBlock returns the first one.
     */
    @Getter private final List<ItemStack> blocks;

    public BlockDrop(ItemStack block, String id) {
        super(id);
        blocks = new ArrayList<>();
        blocks.add(block);
    }

    public BlockDrop(List<ItemStack> blocks, String id) {
        super(id);
        // The list is copied, so removeBlock never changes the caller's list, though the ItemStack
        // objects themselves are shared.
        this.blocks = new ArrayList<>(blocks);
    }

    public void removeBlock(ItemStack block) {
        // Removes the first equal stack only; a stack that isn't in the list leaves it unchanged.
        blocks.remove(block);
    }

    public boolean appliesToMaterial(Material material) {
        return blocks.stream().anyMatch(block -> block.getType() == material);
    }

    public List<Material> getMaterials() {
        // One entry per stack with duplicates kept; the returned list is unmodifiable.
        return blocks.stream().map(ItemStack::getType).toList();
    }

    /**
     * Accepts a placed block to add to the cache
     * @param placedBlock the placedBlock to add
     */
    public void addPlacedBlock(Block placedBlock) {
        // if we're not taking placed drops into consideration we don't need to add the block
        if(settingHolder.getBoolean(SettingName.PLACED_DROPS)) {
            // Tracking is only needed when placed-block drops are disabled, because
            // handleBlockBreakEvent reads the cache only in that case.
            return;
        }

        // no material param matches the placed block, return
        if(!appliesToMaterial(placedBlock.getType())) {
            return;
        }

        final PlacedBlockHandler placedBlockHandler = PlacedBlockHandler.getInstance();
        final RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        Location placedBlockLocation = placedBlock.getLocation();

        // Each matching region entry records the block: "global" (any case) matches anywhere,
        // unknown region ids are skipped, and other ids need the block inside that region.
        // Overlapping entries can therefore record the same block more than once.
        getRegionList().forEach(regionId -> {
            if(regionId.equalsIgnoreCase("global")) {
                placedBlockHandler.addPlacedBlockData(placedBlock);
                return;
            }

            if(regionHandler.getRegionById(regionId) == null) {
                return;
            }

            if(!regionHandler.getRegionById(regionId).locationIsInRegion(placedBlockLocation)) {
                return;
            }

            placedBlockHandler.addPlacedBlockData(placedBlock);
        });
    }

    public boolean usesCustomMineSpeed(Player player, BlockBreakEvent event) {
        // A mine speed of -1 means no custom speed. Otherwise the drop's conditions alone decide,
        // checked against a minimal context holding only the player, the event and the block
        // location.
        if(settingHolder.getDouble(SettingName.MINE_SPEED) == -1) {
            return false;
        }

        DropContext context = DropContext
                .builder()
                .player(player)
                .triggeringEvent(event)
                .dropLocation(event.getBlock().getLocation())
                .build();

        return passesConditions(context);
    }

    public boolean mine(Player player, Block block, BlockBreakEvent event) {
        if(!usesCustomMineSpeed(player, event)) {
            return false;
        }

        double baseSpeed = settingHolder.getDouble(SettingName.MINE_SPEED);
        // Xenith mine speed is added to the base, or 0 when there is no delegate; a base of 1.5
        // with a delegate speed of 0.5 gives 2.0.
        double finalBreakSpeed = baseSpeed + getXenithDelegate().map(XenithDelegate::getMineSpeed).orElse(0.0D);

        BlockHardnessPlugin blockHardness = (BlockHardnessPlugin) CustomDrops.getInstance()
                .getServer()
                .getPluginManager()
                .getPlugin("BlockHardness");

        assert blockHardness != null;

        // let BlockHardness mine the block at the custom speed
        blockHardness
                .getBreakPlayerRegistry()
                .getBreakPlayer(player)
                .ifPresent(breakPlayer -> breakPlayer.startMining(block, finalBreakSpeed, false));
        // Returns true once the custom speed applies, even if BlockHardness has no break player
        // for this player and no mining starts.
        return true;
    }

    @Override
    public void drop(Event event, boolean ignoreRegionChecks) {
        // Other event types are ignored, and the player checks run before any context is built.
        if(event instanceof BlockBreakEvent blockBreakEvent) {
            Player player = blockBreakEvent.getPlayer();

            // check region/world/permission/etc. to see if this drop passes
            if(!passesChecks(player)) {
                return;
            }

            Block brokenBlock = blockBreakEvent.getBlock();
            // The clone keeps getDropLocation from moving the broken block's own location.
            Location dropLocation = getDropLocation(brokenBlock.getLocation().clone(), player.getLocation());
            DropContext context = DropContext
                    .builder()
                    .triggeringDrop(this)
                    .triggeringEvent(blockBreakEvent)
                    .dropLocation(dropLocation)
                    .player(player)
                    .worldName(Objects.requireNonNull(dropLocation.getWorld()).getName())
                    .ignoreChances(settingHolder.getBoolean(SettingName.IGNORE_CHANCES))
                    .autoInventory(settingHolder.getBoolean(SettingName.AUTO_INVENTORY))
                    .ignoreRegionChecks(ignoreRegionChecks)
                    .mainHandItem(player.getInventory().getItemInMainHand())
                    .offHandItem(player.getInventory().getItemInOffHand())
                    .build();

            // When a Xenith delegate exists, its conditions must pass or the break stays
            // untouched; the optional's stream holds at most one delegate.
            if(getXenithDelegate().isPresent()) {
                if(!getXenithDelegate().stream().allMatch(xenithDelegate -> xenithDelegate.passesConditions(context))) {
                    return;
                }
            }

            handleBlockBreakEvent(context);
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
    public Material getDisplayMaterial() {
        return null;
    }

    @Override
    public Drop dupe() {
        // The copy gets a fresh id from nextDupeId and its own list holding the same stacks.
        BlockDrop copy = new BlockDrop(blocks, DropHandler.nextDupeId(getId()));
        copyStateTo(copy);
        return copy;
    }

    @Override
    public void serialize(JsonFile jsonFile) {
        CustomDrops.getInstance().getBlockDropHandler().save(this);
    }

    private void handleBlockBreakEvent(DropContext context) {
        if(!(context.getTriggeringEvent() instanceof BlockBreakEvent blockBreakEvent)) {
            return;
        }

        // Quest progress needs BlockHardness hooked, a CustomHardnessBlockBreakEvent and NotQuests
        // enabled. It runs before the placed-block and region checks, so it counts even when no
        // custom drop follows.
        if(HookManager.isHooked("BlockHardness")) {
            if(blockBreakEvent instanceof CustomHardnessBlockBreakEvent) {
                NotQuestsHook notQuestsHook = CustomDrops.getInstance().getNotQuestsHook();

                if(notQuestsHook.isEnabled()) {
                    ItemStack questBlock = getMatchingBlock(blockBreakEvent.getBlock().getType());

                    if(questBlock != null) {
                        notQuestsHook.progressNotQuestsBlockBreakObjective(blockBreakEvent.getPlayer(), questBlock.getType());
                    }
                }
            }
        }

        // unless region checks are ignored, stop here when placed drops are
        // disabled and the broken block was placed by a player
        // NOTE: a block is only flagged by the data handler if it's been
        // placed by a player, naturally spawned blocks don't hit the handler
        if(!context.isIgnoreRegionChecks()
                && !settingHolder.getBoolean(SettingName.PLACED_DROPS)
                && PlacedBlockHandler.getInstance().isPlacedBlock(blockBreakEvent.getBlock())) {
            return;
        }

        // Outside the drop's regions (or in a blacklisted world) the break stays vanilla: the
        // check triggerDrops makes comes before the vanilla drop is turned off.
        if(!context.isIgnoreRegionChecks() && !passesRegionChecks(context)) {
            return;
        }

        Player player = blockBreakEvent.getPlayer();
        Map<Enchantment, Integer> playerItemEnchants = player.getInventory().getItemInMainHand().getEnchantments();
        Block brokenBlock = blockBreakEvent.getBlock();
        ItemStack matchingBlock = getMatchingBlock(brokenBlock.getType());

        // Silk touch on a listed block replaces everything with that block. Vanilla items are
        // turned off and the configured xp is used unless it is -1. triggerDrops is never reached,
        // so fortune and custom items don't apply.
        if(isSilk(playerItemEnchants) && matchingBlock != null) {
            blockBreakEvent.setDropItems(false);

            if(getXp() != -1) {
                blockBreakEvent.setExpToDrop(getXp());
            }

            ItemDistributor.distributeSingle(matchingBlock, context);
            return;
        }

        // Non-vanilla drops suppress the block's own items; vanilla drops let them fall alongside
        // the custom ones.
        if(!isVanillaDrop()) {
            blockBreakEvent.setDropItems(false);
        }

        // The fortune level is derived only after the silk branch; isFortune returns false
        // whenever isSilk is true.
        context.setFortuneLevel(getFortuneBonusAmount(player, isFortune(playerItemEnchants)));
        context.setMainHandItem(player.getInventory().getItemInMainHand());
        context.setOffHandItem(player.getInventory().getItemInOffHand());

        triggerDrops(context);
    }

    private ItemStack getMatchingBlock(Material brokenMaterial) {
        return blocks
                .stream()
                .filter(block -> block.getType() == brokenMaterial)
                .findFirst()
                .orElse(null);
    }

    private boolean isSilk(Map<Enchantment, Integer> enchants) {
        // Vanilla drops never count as silk touch, so they always go through triggerDrops.
        if(isVanillaDrop()) {
            return false;
        }

        if(!enchants.containsKey(Enchantment.SILK_TOUCH)) {
            return false;
        }

        return settingHolder.getBoolean(SettingName.SILKTOUCH);
    }

    private boolean isFortune(Map<Enchantment, Integer> enchants) {
        // Fortune needs the FORTUNE setting, no silk-touch path, and a Fortune enchant on the
        // main-hand item; getFortuneBonusAmount turns that into the level.
        if(!settingHolder.getBoolean(SettingName.FORTUNE)) {
            return false;
        }

        if(isSilk(enchants)) {
            return false;
        }

        return enchants.containsKey(Enchantment.FORTUNE);
    }

    private Location getDropLocation(Location originalBlockLocation, Location playerLocation) {
        // subtract moves originalBlockLocation itself, so finalDropLocation and
        // originalBlockLocation are the same object lowered by 1, and the comparison below allows
        // for that.
        Location finalDropLocation = originalBlockLocation.subtract(0.0D, 1.0D, 0.0D);

        // A block at y 64 becomes 63, and with the player at y 60, 63 >= 60 drops items at 63,
        // below the block. A block at y 60 with the player at y 64 gives 59 < 64, so adding 2
        // yields 61, just above the block.
        if(originalBlockLocation.getBlockY() >= playerLocation.getBlockY()) {
            return finalDropLocation;
        }

        return originalBlockLocation.add(0.0D, 2.0D, 0.0D);
    }

}
