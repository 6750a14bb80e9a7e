/*
 * Defines a custom drop for a mined block. It records player-placed block locations so they can be
 * excluded later, and starts a timed mining action through the BlockHardness plugin. On a
 * BlockBreakEvent it either hands out the configured block item for silk touch or spawns region
 * loot, with Fortune adding bonus items. The placedDrops, silktouch, xp and vanillaDrop settings
 * decide at each step whether vanilla drops stay, are replaced or are suppressed. Persistence
 * calls are passed to the shared BlockDropHandler.
 */
package me.telletor.customdrops.drops.impl;

import java.util.List;
import java.util.Map;

import me.telletor.blockhardness.BlockHardnessPlugin;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemMatchCondition;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.handlers.BlockDropHandler;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.regions.RegionHandler;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class BlockDrop extends Drop {

  /**
   * Item given instead of region loot when a silk-touch break is allowed and vanillaDrop is off.
   */
  private final ItemStack block;
  /**
   * When true, blocks placed by players still give custom loot, so their locations are not
   * tracked.
   */
  private boolean placedDrops;
  private boolean silktouch;
  /**
   * Seconds the mining action takes before tool reductions, and -1 makes mine do nothing. The
   * constructor does not set it, so it stays 0 until setMineSpeedInSeconds is called.
   */
  private double mineSpeedInSeconds;

  public BlockDrop(ItemStack block, boolean placedDrops, boolean silktouch, String permission,
      int xp, boolean vanillaDrop, boolean fortune, String id) {
    super(permission, xp, vanillaDrop, fortune, id);
    this.block = block;
    this.placedDrops = placedDrops;
    this.silktouch = silktouch;
  }

  /**
   * Records the location only if it lies in one of this drop's regions. A region id of "global",
   * in any case, matches everywhere, and ids with no known region are skipped. A location matching
   * several regions is passed to the handler once per match.
   */
  public void addPlacedBlockLocation(Location placedBlockLocation) {
    if (this.placedDrops) {
      return;
    }

    final BlockDropHandler blockDropHandler = CustomDrops.getInstance().getBlockDropHandler();
    final RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();

    getRegionsList().forEach(regionId -> {
      if (regionId.equalsIgnoreCase("global")) {
        blockDropHandler.addPlacedBlockLocation(placedBlockLocation);
        return;
      }

      if (regionHandler.getRegionById(regionId) == null) {
        return;
      }
      if (!regionHandler.getRegionById(regionId).locationIsInRegion(placedBlockLocation)) {
        return;
      }

      blockDropHandler.addPlacedBlockLocation(placedBlockLocation);
    });
  }

  /**
   * Example: 3.0 seconds with a matching item that reduces by 1.5 starts a 1.5 second mining
   * action. If the player has no BlockHardness break entry, nothing starts.
   */
  public void mine(Player player, Block block) {
    if (this.mineSpeedInSeconds == -1) {
      return;
    }

    if (!passesConditions(player.getInventory().getItemInMainHand())) {
      return;
    }

    final BlockHardnessPlugin blockHardness = (BlockHardnessPlugin) CustomDrops.getInstance()
        .getServer().getPluginManager().getPlugin("BlockHardness");

    if (getMineSpeedReduction(player.getInventory().getItemInMainHand()) == -1) {
      return;
    }

    final double finalBreakSpeed =
        this.mineSpeedInSeconds - getMineSpeedReduction(player.getInventory().getItemInMainHand());

    assert blockHardness != null;
    blockHardness.getBreakPlayerRegistry().getBreakPlayer(player)
        .ifPresent(breakPlayer -> breakPlayer.startMining(block, finalBreakSpeed, false));
  }

  @Override
  public void drop(Event event) {
    if (event instanceof BlockBreakEvent blockBreakEvent) {
      if (!passesChecks(blockBreakEvent.getPlayer())) {
        return;
      }

      // Placed blocks are ignored unless placedDrops is set, which matches the locations recorded
      // by addPlacedBlockLocation.
      if (!isPlacedDrops() && CustomDrops.getInstance().getBlockDropHandler()
          .isPlacedBlock(blockBreakEvent.getBlock().getLocation())) {
        return;
      }

      // An xp of -1 leaves the event's vanilla experience unchanged.
      if (this.getXp() != -1) {
        blockBreakEvent.setExpToDrop(this.getXp());
      }

      final Player player = blockBreakEvent.getPlayer();
      final Map<Enchantment, Integer> playerItemEnchants =
          player.getInventory().getItemInMainHand().getEnchantments();
      final Block brokenBlock = blockBreakEvent.getBlock();
      // The location is cloned because getDropLocation moves the one it receives.
      final Location dropLocation = getDropLocation(brokenBlock.getLocation().clone(),
          player.getLocation());

      // With silk touch and vanillaDrop both set, the vanilla drop is left alone, and neither
      // custom loot nor the potion-effect removal happens.
      if (this.isSilk(playerItemEnchants)) {
        if (this.isVanillaDrop()) {
          return;
        }

        dropOrAddToInv(player, dropLocation, this.block);
        player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
        return;
      }

      // Item drops are cancelled before the custom loot is spawned, unless vanilla drops are kept
      // alongside it.
      if (!isVanillaDrop()) {
        blockBreakEvent.setDropItems(false);
      }

      dropCustomDropsInRegion(player, dropLocation,
          getFortuneBonusAmount(player, this.isFortune(playerItemEnchants)));

      player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
    }
  }


  @Override
  public void saveToFile() {
    CustomDrops.getInstance().getBlockDropHandler().save(this);
  }

  @Override
  public void deleteFromFile() {
    CustomDrops.getInstance().getBlockDropHandler().delete(this.getId());
  }

  @Override
  public void deleteLoot(Loot loot) {
    CustomDrops.getInstance().getBlockDropHandler().deleteLoot(this, loot);
  }

  // Returns whether silktouch enchant can be used on this block drop.
  private boolean isSilk(Map<Enchantment, Integer> enchants) {
    if (!enchants.containsKey(Enchantment.SILK_TOUCH)) {
      return false;
    }

    return this.silktouch;
  }

  private boolean isFortune(Map<Enchantment, Integer> enchants) {
    if (!isFortune()) {
      return false;
    }

    return enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS);
  }

  // Returns the drop location of the loot once a block has been broken.
  private Location getDropLocation(Location originalBlockLocation, Location playerLocation) {
    // subtract changes originalBlockLocation itself, so the comparison uses the lowered Y and the
    // add below starts from there. For example, a block at y 70 with the player at 64 drops at 69.
    // A block at 65 with the player at 64 compares 64 > 64, which is false, so it drops at 66, one
    // above the block.
    final Location finalDropLocation = originalBlockLocation.subtract(0, 1, 0);

    if (originalBlockLocation.getBlockY() > playerLocation.getBlockY()) {
      return finalDropLocation;
    }

    return originalBlockLocation.add(0, 2, 0);
  }

  // Returns the seconds by which the item reduces the mining time.
  private double getMineSpeedReduction(ItemStack playerBreakItem) {
    // Condition ids are resolved through the condition handler, and only ItemMatchCondition
    // instances are kept, which also filters out ids that resolve to null.
    final List<ItemMatchCondition> itemMatchConditionList = getConditionsList().stream()
        .map(conditionId -> CustomDrops.getInstance().getConditionHandler().getById(conditionId))
        .filter(condition -> condition instanceof ItemMatchCondition)
        .map(condition -> (ItemMatchCondition) condition).toList();

    if (itemMatchConditionList.isEmpty()) {
      return 0;
    }

    // Only the first item condition decides: its positive reduction is returned if the item
    // matches, otherwise 0.
    for (ItemMatchCondition itemMatchCondition : itemMatchConditionList) {
      if (!itemMatchCondition.execute(playerBreakItem)) {
        return 0;
      }

      if (itemMatchCondition.getReduceTimeAmountInSeconds() > 0) {
        return itemMatchCondition.getReduceTimeAmountInSeconds();
      }

      return 0;
    }

    return -1;
  }

  public ItemStack getBlock() {
    return block;
  }

  public boolean isPlacedDrops() {
    return placedDrops;
  }

  public boolean isSilktouch() {
    return silktouch;
  }

  public double getMineSpeedInSeconds() {
    return mineSpeedInSeconds;
  }

  public void setPlacedDrops(boolean placedDrops) {
    this.placedDrops = placedDrops;
  }

  public void setSilktouch(boolean silktouch) {
    this.silktouch = silktouch;
  }

  public void setMineSpeedInSeconds(double mineSpeedInSeconds) {
    this.mineSpeedInSeconds = mineSpeedInSeconds;
  }
}
