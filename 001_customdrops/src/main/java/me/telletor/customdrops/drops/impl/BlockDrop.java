/*
 * Custom drop bound to a block item, driven by block-break events. drop checks permission and
 * conditions, collecting any actions the conditions produce. handleBlockBreakEvent then advances a
 * NotQuests objective for BlockHardness breaks and skips player-placed blocks unless they are
 * allowed. It also sets XP, and either gives the block itself for Silk Touch or runs the loot
 * through the region rules with a Fortune bonus. mine is a separate path that starts timed mining
 * through the BlockHardness plugin, shortened by any MineSpeedReductionAction the conditions
 * yield. addPlacedBlock records placed blocks in the drop's regions so later breaks of them can be
 * skipped.
 */
package me.telletor.customdrops.drops.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import me.telletor.blockhardness.BlockHardnessPlugin;
import me.telletor.blockhardness.events.CustomHardnessBlockBreakEvent;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.handlers.PlacedBlockHandler;
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.notquests.NotQuestsHook;
import me.telletor.customdrops.hooks.xenith.actions.MineSpeedReductionAction;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.xenithlibrary.action.domain.AbstractAction;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

@Getter
public class BlockDrop extends Drop {

    /**
     * Given as the Silk Touch drop; its type is also the display material.
     */
    private final ItemStack block;

    public BlockDrop(ItemStack block, String id) {
        super(id);
        this.block = block;
    }

    /**
     * addPlacedBlockData is called once per region entry that is "global" or contains the block's
     * location; ids with no matching region are skipped.
     */
    public void addPlacedBlock(Block placedBlock) {

        // Do not add if true
        if (settingHolder.getBooleanSettingValue(SettingName.PLACED_DROPS))
            return;

        PlacedBlockHandler placedBlockHandler = PlacedBlockHandler.getInstance();
        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();

        Location placedBlockLocation = placedBlock.getLocation();

        getRegionList().forEach(regionId -> {

            if (regionId.equalsIgnoreCase("global")) {
                placedBlockHandler.addPlacedBlockData(placedBlock);
                return;
            }

            if (regionHandler.getRegionById(regionId) == null)
                return;

            if (!regionHandler.getRegionById(regionId)
                    .locationIsInRegion(placedBlockLocation))
                return;

            placedBlockHandler.addPlacedBlockData(placedBlock);
        });
    }

    /**
     * A MINE_SPEED of -1 disables custom mining. Conditions run first so a
     * MineSpeedReductionAction they yield can change the time; nothing happens if BlockHardness
     * has no break player for this player.
     */
    public void mine(Player player, Block block, BlockBreakEvent event) {

        if (settingHolder.getDoubleSettingValue(SettingName.MINE_SPEED) == -1)
            return;

        List<AbstractAction<?, ?>> abstractActionList = new ArrayList<>();
        if (notPassesConditions(event.getPlayer(), abstractActionList, event))
            return;

        BlockHardnessPlugin blockHardness = (BlockHardnessPlugin) CustomDrops.getInstance()
                .getServer()
                .getPluginManager()
                .getPlugin("BlockHardness");

        double finalBreakSpeed = getMineSpeedReduction(abstractActionList);

        assert blockHardness != null;
        blockHardness
                .getBreakPlayerRegistry()
                .getBreakPlayer(player)
                .ifPresent(breakPlayer -> breakPlayer.startMining(block, finalBreakSpeed, false));
    }

    /**
     * True when conditions fail. The holder sees both hand items, the broken block's location and
     * the event, and callers read the action list afterward for actions collected during
     * evaluation.
     */
    public boolean notPassesConditions(Player player, List<AbstractAction<?, ?>> abstractActionList, BlockBreakEvent event) {
        return !getConditionHolder().evaluateConditionsAndExecuteActions(player, abstractActionList,
                player.getInventory().getItemInMainHand(),
                player.getInventory().getItemInOffHand(),
                event.getBlock().getLocation(),
                event);
    }

    @Override
    public void drop(Event event, boolean ignoreRegionChecks) {

        // Other event types are ignored; permission is checked before conditions, so conditions
        // and their actions never run for players without it.
        if (event instanceof BlockBreakEvent blockBreakEvent) {

            if (!passesChecks(blockBreakEvent.getPlayer()))
                return;

            ArrayList<AbstractAction<?, ?>> abstractActionsList = new ArrayList<>();

            if (notPassesConditions(blockBreakEvent.getPlayer(), abstractActionsList, blockBreakEvent))
                return;

            handleBlockBreakEvent(blockBreakEvent, abstractActionsList, ignoreRegionChecks);
            return;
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
        return block.getType();
    }
    private void handleBlockBreakEvent(BlockBreakEvent blockBreakEvent, ArrayList<AbstractAction<?, ?>> abstractActionsList, boolean ignoreRegionChecks) {

        // Quest progress is given before the placed-block check, so breaking a placed block still
        // counts toward the objective even when it yields no custom drop.
        if (HookManager.isHooked("BlockHardness")
                && blockBreakEvent instanceof CustomHardnessBlockBreakEvent) {
            NotQuestsHook notQuestsHook = CustomDrops.getInstance().getNotQuestsHook();
            if (notQuestsHook.isEnabled()) {
                notQuestsHook.progressNotQuestsBlockBreakObjective(blockBreakEvent.getPlayer(), block.getType());
            }
        }

        // Unless PLACED_DROPS is on or region checks are bypassed, a block recorded by
        // PlacedBlockHandler yields nothing, not even the XP override below.
        if (!ignoreRegionChecks
                && !settingHolder.getBooleanSettingValue(SettingName.PLACED_DROPS)
                && PlacedBlockHandler.getInstance().isPlacedBlock(blockBreakEvent.getBlock())) {
            return;
        }

        if (getXp() != -1) {
            blockBreakEvent.setExpToDrop(getXp());
        }

        Player player = blockBreakEvent.getPlayer();
        Map<Enchantment, Integer> playerItemEnchants = player.getInventory().getItemInMainHand().getEnchantments();
        Block brokenBlock = blockBreakEvent.getBlock();
        // Cloned because getDropLocation shifts the location it is given.
        Location dropLocation = getDropLocation(brokenBlock.getLocation().clone(), player.getLocation());

        // Silk Touch path: vanilla items are suppressed and only the configured block is given;
        // loot, actions and the fortune bonus are skipped.
        if (isSilk(playerItemEnchants)) {
            blockBreakEvent.setDropItems(false);
            dropOrAddToInv(player, dropLocation, block);
            return;
        }

        if (!isVanillaDrop()) {
            blockBreakEvent.setDropItems(false);
        }

        // An empty action list picks the overloads without actions; ignoreRegionChecks drops
        // straight at the location instead of consulting regions.
        if (abstractActionsList.isEmpty()) {
            if (ignoreRegionChecks) {
                dropCustomDropsAtLocation(player, blockBreakEvent, dropLocation, getFortuneBonusAmount(player, isFortune(playerItemEnchants)), false);
                return;
            }

            dropCustomDropsInRegion(player, blockBreakEvent, dropLocation, getFortuneBonusAmount(player, isFortune(playerItemEnchants)), false);
            return;
        }

        if (ignoreRegionChecks) {
            dropCustomDropsAtLocation(player, blockBreakEvent, dropLocation,
                    getFortuneBonusAmount(player, isFortune(playerItemEnchants)), abstractActionsList, false);
            return;
        }

        dropCustomDropsInRegion(player, blockBreakEvent, dropLocation, getFortuneBonusAmount(player, isFortune(playerItemEnchants)), abstractActionsList, false);
    }

    /**
     * Applies only when vanilla drops are off, the tool has Silk Touch and the SILKTOUCH setting
     * is on.
     */
    private boolean isSilk(Map<Enchantment, Integer> enchants) {

        if (isVanillaDrop())
            return false;

        if (!enchants.containsKey(Enchantment.SILK_TOUCH)) {
            return false;
        }

        return settingHolder.getBooleanSettingValue(SettingName.SILKTOUCH);
    }

    /**
     * Needs the FORTUNE setting, no active silk path and the enchantment on the tool; the last
     * check is what keeps the unboxing in getFortuneBonusAmount valid.
     */
    private boolean isFortune(Map<Enchantment, Integer> enchants) {

        if (!settingHolder.getBooleanSettingValue(SettingName.FORTUNE)) {
            return false;
        }

        if (isSilk(enchants)) {
            return false;
        }

        return enchants.containsKey(Enchantment.FORTUNE);
    }

    private Location getDropLocation(Location originalBlockLocation, Location playerLocation) {

        // subtract and add both change originalBlockLocation in place, so finalDropLocation is the
        // same object, and the comparison allows for the shift. A block above the player's block
        // row drops one below; otherwise the net shift is +1 (−1 then +2), one block above.
        Location finalDropLocation = originalBlockLocation.subtract(0, 1, 0);

        if (originalBlockLocation.getBlockY() >= playerLocation.getBlockY()) {
            return finalDropLocation;
        }

        return originalBlockLocation.add(0, 2, 0);
    }

    /**
     * Only the first MineSpeedReductionAction is applied, and its result is floored at 0.1, so a
     * returned 0.05 becomes 0.1; with no such action the MINE_SPEED setting is returned as is.
     */
    private double getMineSpeedReduction(List<AbstractAction<?, ?>> abstractActionList) {

        double mineSpeedInSeconds = settingHolder.getDoubleSettingValue(SettingName.MINE_SPEED);

        for (AbstractAction<?, ?> abstractAction : abstractActionList) {

            if (abstractAction instanceof MineSpeedReductionAction mineSpeedReductionAction) {

                return Math.max(0.1,
                        mineSpeedReductionAction
                                .executeAndReturn(mineSpeedInSeconds));
            }
        }

        return mineSpeedInSeconds;
    }
}
