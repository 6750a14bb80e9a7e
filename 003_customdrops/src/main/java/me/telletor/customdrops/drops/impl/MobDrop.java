/*
 * Defines a custom drop for a killed mob type, applied either from a Bukkit EntityDeathEvent or
 * from a RoseStacker stack-death event. Both paths skip blacklisted worlds and, unless
 * naturalDeathDrops is set, deaths without a player killer. They then spawn region loot at the
 * entity's location and clear vanilla drops when vanillaDrop is off. A killer must pass the
 * inherited checks, and Looting adds bonus loot only when fortune is enabled for this drop.
 * Persistence calls go to the shared MobDropHandler.
 */
package me.telletor.customdrops.drops.impl;

import dev.rosewood.rosestacker.api.RoseStackerAPI;
import dev.rosewood.rosestacker.event.EntityStackMultipleDeathEvent;
import dev.rosewood.rosestacker.stack.StackedEntity;

import java.util.Map;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobDrop extends Drop {

  private final EntityType mob;
  /**
   * When false, only deaths with a player killer give custom loot.
   */
  private boolean naturalDeathDrops;

  public MobDrop(EntityType mob, String permission, int xp, boolean vanillaDrop, boolean fortune,
      boolean naturalDeathDrops, String id) {
    super(permission, xp, vanillaDrop, fortune, id);
    this.mob = mob;
    this.naturalDeathDrops = naturalDeathDrops;
  }


  @Override
  public void drop(Event event) {
    if (event instanceof EntityDeathEvent entityDeathEvent) {
      // Entities whose whole RoseStacker stack dies at once are not handled on this event path.
      if (isRoseStackerStackedEntity(entityDeathEvent.getEntity())) {
        return;
      }

      // The world's toString text is what gets checked against the blacklist.
      if (isBlacklistedWorld(entityDeathEvent.getEntity().getWorld().toString())) {
        return;
      }

      if (!this.naturalDeathDrops && entityDeathEvent.getEntity().getKiller() == null) {
        return;
      }

      final LivingEntity killedEntity = entityDeathEvent.getEntity();
      final Player entityKiller = killedEntity.getKiller();

      // An xp of -1 keeps the vanilla experience.
      if (this.getXp() != -1) {
        entityDeathEvent.setDroppedExp(getXp());
      }

      // Natural deaths drop loot with no player and no bonus. Vanilla drops are cleared after the
      // custom loot unless vanillaDrop is set.
      if (entityKiller == null) {
        dropCustomDropsInRegion(null, killedEntity.getLocation(), 0);

        if (!isVanillaDrop()) {
          entityDeathEvent.getDrops().clear();
        }
        return;
      }

      // If the killer fails the checks, nothing is changed, so vanilla drops stay.
      if (passesChecks(entityKiller)) {
        final Map<Enchantment, Integer> playerItemEnchants =
            entityKiller.getInventory().getItemInMainHand().getEnchantments();

        if (!isVanillaDrop()) {
          entityDeathEvent.getDrops().clear();
        }

        // The bonus comes from the inherited getBonusBlocksAfterFortune applied to the levels of
        // every enchantment on the held item, or is 0 without Looting.
        dropCustomDropsInRegion(entityKiller, killedEntity.getLocation(),
            getLooting(playerItemEnchants)
                ? getBonusBlocksAfterFortune(playerItemEnchants.values())
                : 0);
      }
    }
  }

  /**
   * Same flow as drop, but for a RoseStacker multi-kill, using the stack's representative entity
   * and the event's drop list. Experience is not overridden here, and there is no stacked-entity
   * check.
   */
  public void dropRoseStackerStackItems(EntityStackMultipleDeathEvent event) {
    if (isBlacklistedWorld(event.getStack().getEntity().getWorld().toString())) {
      return;
    }

    if (!this.naturalDeathDrops && event.getStack().getEntity().getKiller() == null) {
      return;
    }

    final LivingEntity killedEntity = event.getStack().getEntity();
    final Player entityKiller = killedEntity.getKiller();

    if (entityKiller == null) {
      dropCustomDropsInRegion(null, killedEntity.getLocation(), 0);

      if (!isVanillaDrop()) {
        event.getEntityDrops().clear();
      }
      return;
    }

    if (passesChecks(entityKiller)) {
      final Map<Enchantment, Integer> playerItemEnchants =
          entityKiller.getInventory().getItemInMainHand().getEnchantments();

      if (!isVanillaDrop()) {
        event.getEntityDrops().clear();
      }

      dropCustomDropsInRegion(entityKiller, killedEntity.getLocation(), getLooting(
          playerItemEnchants)
          ? getBonusBlocksAfterFortune(playerItemEnchants.values())
          : 0);
    }
  }

  @Override
  public void saveToFile() {
    CustomDrops.getInstance().getMobDropHandler().save(this);
  }

  @Override
  public void deleteFromFile() {
    CustomDrops.getInstance().getMobDropHandler().delete(this.getId());
  }

  @Override
  public void deleteLoot(Loot loot) {
    CustomDrops.getInstance().getMobDropHandler().deleteLoot(this, loot);
  }

  /**
   * True only when this drop allows fortune and the held item has Looting.
   */
  private boolean getLooting(Map<Enchantment, Integer> enchants) {
    if (!isFortune()) {
      return false;
    }

    return enchants.containsKey(Enchantment.LOOT_BONUS_MOBS);
  }

  private boolean isRoseStackerStackedEntity(LivingEntity livingEntity) {
    // Returns false without calling the RoseStacker API when that plugin is not loaded.
    if (Bukkit.getPluginManager().getPlugin("RoseStacker") == null) {
      return false;
    }

    StackedEntity stackedEntity = RoseStackerAPI.getInstance().getStackedEntity(livingEntity);
    return stackedEntity != null && stackedEntity.isEntireStackKilledOnDeath();
  }

  public EntityType getMob() {
    return mob;
  }

  public boolean isNaturalDeathDrops() {
    return naturalDeathDrops;
  }

  public void setNaturalDeathDrops(boolean naturalDeathDrops) {
    this.naturalDeathDrops = naturalDeathDrops;
  }
}
