package me.telletor.customdrops.drops.impl;

import com.bgsoftware.wildstacker.api.WildStackerAPI;
import com.bgsoftware.wildstacker.api.events.EntityUnstackEvent;

import dev.rosewood.rosestacker.api.RoseStackerAPI;
import dev.rosewood.rosestacker.event.EntityStackMultipleDeathEvent;
import dev.rosewood.rosestacker.stack.StackedEntity;

import java.util.ArrayList;
import java.util.Map;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.settings.impl.ListSetting;
import me.telletor.customdrops.settings.impl.StringListSetting;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.persistence.PersistentDataType;

/**
 * Drop bound to one entity type. Death, WildStacker unstack, RoseStacker multi-death and breed
 * events are all routed through drop().
 */
@Getter
public class MobDrop extends Drop {

    // The type of entity this drop applies to
    private final EntityType entityType;

    public MobDrop(EntityType entityType, String id) {
        super(id);
        this.entityType = entityType;
    }

    public boolean hasDamageDropRestriction() {
        // This assumes the LOOT_LIST setting is always present and holds a list of Loot. If it
        // were missing, getValue would throw.
        ListSetting<Loot> lootListSetting = (ListSetting<Loot>) settingHolder.getSettingsMap().get(SettingName.LOOT_LIST);

        // True when at least one loot entry has a damage restriction. An empty loot list gives
        // false.
        return lootListSetting.getValue()
                .stream()
                .anyMatch(Loot::hasDamageDropRestriction);
    }

    /**
     * Main drop function for RoseStacker multiple death events
     */
    public void dropRoseStackerStackItems(EntityStackMultipleDeathEvent event) {
        // RoseStacker path: an entire stack killed at once arrives here, not through the plain
        // death handler.
        if (isBlacklistedWorld(event.getStack().getEntity().getWorld().toString()))
            return;

        // With NATURAL_DEATH_DROPS off, deaths without a player killer give nothing.
        if (!settingHolder.getBooleanSettingValue(SettingName.NATURAL_DEATH_DROPS) && event.getStack().getEntity().getKiller() == null)
            return;

        LivingEntity killedEntity = event.getStack().getEntity();
        Player entityKiller = killedEntity.getKiller();

        // This branch is only reachable when NATURAL_DEATH_DROPS is on. No looting bonus and no
        // player are passed.
        if (entityKiller == null) {
            dropCustomDropsInRegion(null, null, killedEntity.getLocation(), 0, false);

            if (!isVanillaDrop()) {
                event.getEntityDrops().clear();
            }
            return;
        }

        // If the killer fails the checks, the vanilla drops are left untouched and no custom drops
        // are given.
        if (passesChecks(entityKiller)) {
            Map<Enchantment, Integer> playerItemEnchants = entityKiller.getInventory().getItemInMainHand().getEnchantments();

            if (!isVanillaDrop()) {
                event.getEntityDrops().clear();
            }

            // Stack events pass no event object to the custom drop routine.
            dropCustomDropsInRegion(entityKiller, null, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
        }
    }

    @Override
    public void drop(Event event, boolean ignoreRegionChecks) {
        if (event instanceof EntityDeathEvent) {
            EntityDeathEvent entityDeathEvent = (EntityDeathEvent) event;

            // Conditions are evaluated only for a player cause. Any other causing entity, or none,
            // ends the handling here with no drops at all.
            if (!passesConditions(entityDeathEvent.getDamageSource().getCausingEntity(), entityDeathEvent.getEntity()))
                return;

            // With REWARD_ALL_DAMAGERS off, only the killer, as found from the entity, is
            // rewarded.
            if (!settingHolder.getBooleanSettingValue(SettingName.REWARD_ALL_DAMAGERS)) {
                dropEntityDeathDrops(entityDeathEvent, ignoreRegionChecks);
                return;
            }

            MobDamageManager mobDamageManager = MobDamageManager.getInstance();

            // Each recorded damager gets a full run of the drop logic, so N damagers can produce N
            // sets of custom drops for one death.
            mobDamageManager.getDamageMap(entityDeathEvent.getEntity())
                    .forEach((player, damage) -> dropEntityDeathDrops(entityDeathEvent, player, ignoreRegionChecks));
            // The entity's damage record is cleared after the loop, so it cannot be rewarded again
            // from stale data.
            mobDamageManager.clearDamage(entityDeathEvent.getEntity());
        } else if (event instanceof EntityUnstackEvent) {
            dropWildStackerStackItems((EntityUnstackEvent) event);
        } else if (event instanceof EntityStackMultipleDeathEvent) {
            dropRoseStackerStackItems((EntityStackMultipleDeathEvent) event);
        } else if (event instanceof EntityBreedEvent) {
            dropEntityBreedDrops((EntityBreedEvent) event, ignoreRegionChecks);
        }
    }

    @Override
    public void saveToFile() {
        CustomDrops.getInstance().getMobDropHandler().save(this);
    }

    @Override
    public void deleteFromFile() {
        CustomDrops.getInstance().getMobDropHandler().delete(getId());
    }

    @Override
    public Material getDisplayMaterial() {
        return getMaterialFromEntity();
    }

    /**
     * Returns the main-hand Looting level. For example, Looting III gives 3. It returns 0 when the
     * LOOTING setting is off or the item has no Looting.
     */
    private int getLootingBonus(Map<Enchantment, Integer> enchants) {
        if (!settingHolder.getBooleanSettingValue(SettingName.LOOTING))
            return 0;

        if (!enchants.containsKey(Enchantment.LOOTING))
            return 0;

        return enchants.get(Enchantment.LOOTING);
    }

    /**
     * A check to reduce overlapping drops when players have the option to kill the
     * entire
     * stack of a mob in one click.
     */
    private boolean isRoseStackerStackedEntity(LivingEntity livingEntity) {
        // If RoseStacker is not loaded, this returns false before any RoseStacker API call is
        // made.
        if (Bukkit.getPluginManager().getPlugin("RoseStacker") == null)
            return false;

        StackedEntity stackedEntity = RoseStackerAPI.getInstance().getStackedEntity(livingEntity);

        // Stacks killed whole are skipped by the death handlers because dropRoseStackerStackItems
        // gives their drops. Without this check, the same kill would drop twice.
        return stackedEntity != null && stackedEntity.isEntireStackKilledOnDeath();
    }

    /**
     * Compares the custom spawn reason (if present) to the blacklist
     */
    private boolean isBlacklisted(Entity entity) {
        // The spawn reason is read from the entity's persistent data under this plugin's
        // "spawn-reason" key.
        String spawnReason = entity.getPersistentDataContainer().get(new NamespacedKey(CustomDrops.getInstance(), "spawn-reason"), PersistentDataType.STRING);

        // Entities with no stored spawn reason are never blacklisted.
        return spawnReason != null && ((StringListSetting) settingHolder.getSettingsMap().get(SettingName.SPAWN_REASON_BLACKLIST)).getValue().contains(spawnReason);
    }

    /**
     * Main drop function for entity unstack events
     */
    private void dropWildStackerStackItems(EntityUnstackEvent e) {
        if (isBlacklistedWorld(e.getEntity().getWorld().toString()))
            return;

        // Same natural-death rule as the RoseStacker path, applied to the WildStacker entity's
        // living form.
        if (!settingHolder.getBooleanSettingValue(SettingName.NATURAL_DEATH_DROPS) && e.getEntity().getLivingEntity().getKiller() == null)
            return;

        LivingEntity killedEntity = e.getEntity().getLivingEntity();
        Player entityKiller = killedEntity.getKiller();

        if (entityKiller == null) {
            dropCustomDropsInRegion(null, null, killedEntity.getLocation(), 0, false);

            if (!isVanillaDrop()) {
                WildStackerAPI.getStackedEntity(killedEntity).getDrops(0).clear();
            }
            return;
        }

        if (passesChecks(entityKiller)) {
            Map<Enchantment, Integer> playerItemEnchants = entityKiller.getInventory().getItemInMainHand().getEnchantments();

            if (!isVanillaDrop()) {
                WildStackerAPI.getStackedEntity(killedEntity).setDrops(new ArrayList<>());
            }

            dropCustomDropsInRegion(entityKiller, null, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
        }
    }

    /**
     * Main drop function for entity death events
     *
     */
    private void dropEntityDeathDrops(EntityDeathEvent e, boolean ignoreRegionChecks) {
        // These checks run in a fixed order, and every one of them returns before experience or
        // drops are changed.
        if (isRoseStackerStackedEntity(e.getEntity()))
            return;

        if (isBlacklisted(e.getEntity()))
            return;

        if (isBlacklistedWorld(e.getEntity().getWorld().toString()))
            return;

        if (!settingHolder.getBooleanSettingValue(SettingName.NATURAL_DEATH_DROPS) && e.getEntity().getKiller() == null)
            return;


        LivingEntity killedEntity = e.getEntity();
        Player entityKiller = killedEntity.getKiller();

        // A value of -1 leaves the vanilla experience amount as it is. Any other value replaces
        // it, including for unrewarded natural deaths.
        if (getXp() != -1) {
            e.setDroppedExp(getXp());
        }

        if (entityKiller == null) {
            // ignoreRegionChecks switches from region-based dropping to dropping straight at the
            // death location.
            if (ignoreRegionChecks) {
                dropCustomDropsAtLocation(null, e, killedEntity.getLocation(), 0, false);
            } else {
                dropCustomDropsInRegion(null, e, killedEntity.getLocation(), 0, false);
            }

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }
            return;
        }

        if (passesChecks(entityKiller)) {
            Map<Enchantment, Integer> playerItemEnchants = entityKiller.getInventory().getItemInMainHand().getEnchantments();

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }

            if (ignoreRegionChecks) {
                dropCustomDropsAtLocation(entityKiller, e, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
            } else {
                dropCustomDropsInRegion(entityKiller, e, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
            }
        }
    }


    /**
     * Main drop function for entity death events - only used when all attackers get
     * the loot
     */
    private void dropEntityDeathDrops(EntityDeathEvent e, Player player, boolean ignoreRegionChecks) {
        // Runs once per damager. The experience override and drop clearing are therefore repeated
        // for each damager, which has no further effect after the first run.
        if (isRoseStackerStackedEntity(e.getEntity()))
            return;

        if (isBlacklisted(e.getEntity()))
            return;

        if (isBlacklistedWorld(e.getEntity().getWorld().toString()))
            return;

        // The natural-death check still uses the actual killer, not the damager passed in.
        if (!settingHolder.getBooleanSettingValue(SettingName.NATURAL_DEATH_DROPS) && e.getEntity().getKiller() == null)
            return;

        LivingEntity killedEntity = e.getEntity();

        if (getXp() != -1) {
            e.setDroppedExp(getXp());
        }

        // A null damager is treated like a natural death: no looting bonus and no player.
        if (player == null) {
            if (ignoreRegionChecks) {
                dropCustomDropsAtLocation(null, e, killedEntity.getLocation(), 0, false);
            } else {
                dropCustomDropsInRegion(null, e, killedEntity.getLocation(), 0, false);
            }

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }
            return;
        }

        if (passesChecks(player)) {
            Map<Enchantment, Integer> playerItemEnchants = player.getInventory().getItemInMainHand().getEnchantments();

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }

            if (ignoreRegionChecks) {
                dropCustomDropsAtLocation(player, e, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
            } else {
                dropCustomDropsInRegion(player, e, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), false);
            }
        }
    }

    private void dropEntityBreedDrops(EntityBreedEvent e, boolean ignoreRegionChecks) {
        // Breeding by a non-player, or with no breeder, gives no drops.
        if (!(e.getBreeder() instanceof Player))
            return;

        // Only the father's spawn reason is checked against the blacklist.
        if (isBlacklisted(e.getFather()))
            return;

        if (isBlacklistedWorld(e.getEntity().getWorld().getName()))
            return;

        // On breeding, the -1 rule applies to the breed experience.
        if (getXp() != -1) {
            e.setExperience(getXp());
        }

        Player player = (Player) e.getBreeder();

        if (passesChecks(player)) {
            if (ignoreRegionChecks) {
                // Breeding never applies a looting bonus.
                dropCustomDropsAtLocation(player, e, e.getEntity().getLocation(), 0, false);
            } else {
                dropCustomDropsInRegion(player, e, e.getEntity().getLocation(), 0, false);
            }
        }
    }

    private boolean passesConditions(Entity causingEntity, Entity killedEntity) {
        if (causingEntity instanceof Player) {
            // A fresh, empty list is passed on every evaluation.
            return getConditionHolder().evaluateConditionsAndExecuteActions(((Player) (causingEntity)), new ArrayList<>(), killedEntity);
        }
        return false;
    }

    private Material getMaterialFromEntity() {
        // These types get fixed display icons, chosen where no matching spawn egg name exists or a
        // different icon is wanted.
        switch (entityType) {
            case PLAYER:
                return Material.PLAYER_HEAD;
            case SNOW_GOLEM:
                return Material.SNOW_BLOCK;
            case ENDER_DRAGON:
                return Material.DRAGON_EGG;
            case ILLUSIONER:
                return Material.POTION;
            case EVOKER:
                return Material.TOTEM_OF_UNDYING;
            case WANDERING_TRADER:
                return Material.LEAD;
            case VINDICATOR:
                return Material.IRON_AXE;
            case IRON_GOLEM:
                return Material.IRON_BLOCK;
            case WITHER:
                return Material.WITHER_SKELETON_SKULL;
            case GIANT:
                return Material.ZOMBIE_HEAD;
            case ARMOR_STAND:
                return Material.ARMOR_STAND;
            default: {
                // For example, ZOMBIE becomes "ZOMBIE_SPAWN_EGG". Any type with no matching
                // material falls back to SPAWNER.
                String materialName = entityType.toString().toUpperCase() + "_SPAWN_EGG";
                Material material = Material.getMaterial(materialName);
                return material != null ? material : Material.SPAWNER;
            }
        }
    }
}
