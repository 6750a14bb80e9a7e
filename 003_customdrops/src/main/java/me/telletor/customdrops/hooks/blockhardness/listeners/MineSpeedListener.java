package me.telletor.customdrops.hooks.blockhardness.listeners;

import java.util.Comparator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.telletor.blockhardness.events.BlockHardnessBlockInteractEvent;
import me.telletor.blockhardness.events.CustomHardnessBlockBreakEvent;
import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.hooks.xenith.XenithDelegate;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Starts custom-speed mining for blocks of drops with a mine speed. While BlockHardness mines the
 * block, the player is frozen (mining fatigue) so vanilla mining cannot break it first.
 */
public class MineSpeedListener implements Listener {

  /**
   * Players this listener fatigued. Unfreeze removes the effect only for them, so fatigue from any
   * other source on other players is left alone.
   */
  private static final Set<UUID> FROZEN = ConcurrentHashMap.newKeySet();

  private final CustomDrops main;

  public MineSpeedListener(CustomDrops main) {
    this.main = main;
  }

  @EventHandler
  public void onInteract(BlockHardnessBlockInteractEvent event) {
    // Only blocks whose material has a custom drop continue.
    if (this.main.getBlockDropHandler()
        .notCustomDropMaterial(event.getBlock().getType())) {
      return;
    }
    // The break event is only a context for the drop's conditions; it is never fired.
    BlockBreakEvent context = new BlockBreakEvent(event.getBlock(), event.getPlayer());
    // When several drops match, only the one with the highest break time drives mining; no match
    // does nothing.
    this.main.getBlockDropHandler()
        .getMatches(event.getBlock()).stream()
        .filter(blockDrop -> blockDrop.usesCustomMineSpeed(event.getPlayer(), context))
        .max(Comparator.comparingDouble(blockDrop -> blockDrop.getSettingHolder().getDouble(SettingName.MINE_SPEED)))
        .ifPresent(blockDrop -> {
          if (blockDrop.mine(event.getPlayer(), event.getBlock(), context)) {
            // Mine speed plus the Xenith amount, e.g. 3.0 + (-1.0) = 2.0 seconds. When mine
            // returns false the player is not frozen.
            freeze(event.getPlayer(), blockDrop.getSettingHolder().getDouble(SettingName.MINE_SPEED)
                + blockDrop.getXenithDelegate().map(XenithDelegate::getMineSpeed).orElse(0.0D));
          }
        });
  }

  @EventHandler
  public void onCustomBreak(CustomHardnessBlockBreakEvent event) {
    // Removes the fatigue only when this listener added it.
    unfreeze(event.getPlayer());
  }

  /**
   * The fatigue lasts the mining time plus one second, so an aborted mining ends by itself.
   */
  private static void freeze(Player player, double seconds) {
    // Example: 2.5 s gives ceil(50) + 20 = 70 ticks. A negative total, e.g. -3 s, gives -40, which
    // max raises to 20 ticks.
    int ticks = (int) Math.max(20, Math.ceil(seconds * 20) + 20);
    // Not ambient and with particles hidden.
    player.addPotionEffect(new PotionEffect(PotionEffectType.MINING_FATIGUE, ticks, 255, false, false));
    FROZEN.add(player.getUniqueId());
  }

  private static void unfreeze(Player player) {
    if (FROZEN.remove(player.getUniqueId())) {
      player.removePotionEffect(PotionEffectType.MINING_FATIGUE);
    }
  }

  public static void unfreezeAll() {
    // Iterates a copy because unfreeze removes from FROZEN. Offline players are dropped from the
    // set without touching any effect.
    for (UUID uuid : Set.copyOf(FROZEN)) {
      Player player = Bukkit.getPlayer(uuid);
      if (player != null) unfreeze(player);
      FROZEN.remove(uuid);
    }
  }
}
