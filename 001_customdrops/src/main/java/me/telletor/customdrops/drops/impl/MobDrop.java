package me.telletor.customdrops.drops.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.handlers.DropHandlerRegistry;
import me.telletor.customdrops.drops.handlers.RoseStackerHandler;
import me.telletor.customdrops.files.domain.JsonFile;
import me.telletor.customdrops.handlers.DropHandler;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.BundleUtils;

import org.bukkit.Location;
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
 * Drop bound to one or more entity types. Death, WildStacker unstack, RoseStacker multi-death and
 * breed events are all routed through drop().
 */
@Getter
public class MobDrop extends Drop {

    // The types of entity this drop applies to
    private final List<EntityType> entityTypes;

    public MobDrop(List<EntityType> entityTypes, String id) {
        super(id);
        // Copies the list, so the caller's list stays its own.
        this.entityTypes = new ArrayList<>(entityTypes);
    }

    /**
     * Replaces the entity types with a copy of the given set and marks the drop changed.
     */
    public void setEntityTypes(Set<EntityType> entityTypes) {
        this.entityTypes.clear();
        this.entityTypes.addAll(entityTypes);
        setDirty(true);
    }

    public boolean hasDamageDropRestriction() {
        // True when at least one loot entry has a damage restriction. An empty loot list gives
        // false.
        return settingHolder.<Loot>getList(SettingName.LOOT_LIST)
                .stream()
                .anyMatch(Loot::hasDamageDropRestriction);
    }

    @Override
    public void drop(Event event, boolean ignoreRegionChecks) {
        if (event instanceof EntityDeathEvent) {
            EntityDeathEvent entityDeathEvent = (EntityDeathEvent) event;

            // With REWARD_ALL_DAMAGERS off, only the killer, as found from the entity, is
            // rewarded. Conditions are checked for each rewarded player in the methods below.
            if (!settingHolder.getBoolean(SettingName.REWARD_ALL_DAMAGERS)) {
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
        } else if (event instanceof EntityBreedEvent) {
            dropEntityBreedDrops((EntityBreedEvent) event, ignoreRegionChecks);
        } else {
            // Stack events go to the handler of the stacker plugin that fired them; the registry
            // checks that the plugin is loaded before it looks at the event's class.
            DropHandlerRegistry.findHandler(event).ifPresent(handler -> handler.handle(this, event));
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
        // The first entity type's spawn egg, or its stand-in icon.
        return entityTypes.isEmpty() ? Material.SPAWNER : BundleUtils.getEggFromEntityType(entityTypes.get(0)).getType();
    }

    @Override
    public Drop dupe() {
        MobDrop copy = new MobDrop(entityTypes, DropHandler.nextDupeId(getId()));
        copyStateTo(copy);
        return copy;
    }

    @Override
    public void serialize(JsonFile jsonFile) {
        CustomDrops.getInstance().getMobDropHandler().save(this);
    }

    /**
     * Returns the main-hand Looting level. For example, Looting III gives 3. It returns 0 when the
     * LOOTING setting is off or the item has no Looting.
     */
    public int getLootingBonus(Map<Enchantment, Integer> enchants) {
        if (!settingHolder.getBoolean(SettingName.LOOTING))
            return 0;

        if (!enchants.containsKey(Enchantment.LOOTING))
            return 0;

        return enchants.get(Enchantment.LOOTING);
    }

    /**
     * Compares the custom spawn reason (if present) to the blacklist
     */
    private boolean isBlacklisted(Entity entity) {
        // The spawn reason is read from the entity's persistent data under this plugin's
        // "spawn-reason" key.
        String spawnReason = entity.getPersistentDataContainer().get(new NamespacedKey(CustomDrops.getInstance(), "spawn-reason"), PersistentDataType.STRING);

        // Entities with no stored spawn reason are never blacklisted.
        return spawnReason != null && settingHolder.getList(SettingName.SPAWN_REASON_BLACKLIST).contains(spawnReason);
    }

    /**
     * Main drop function for entity death events
     *
     */
    private void dropEntityDeathDrops(EntityDeathEvent e, boolean ignoreRegionChecks) {
        // The killer, as found from the entity, is the one rewarded; without one it counts as a
        // natural death.
        dropEntityDeathDrops(e, e.getEntity().getKiller(), ignoreRegionChecks);
    }


    /**
     * Main drop function for entity death events - also used once per damager when all attackers
     * get the loot
     */
    private void dropEntityDeathDrops(EntityDeathEvent e, Player player, boolean ignoreRegionChecks) {
        // Runs once per damager. The drop clearing is therefore repeated for each damager, which
        // has no further effect after the first run. These checks run in a fixed order, and every
        // one of them returns before experience or drops are changed.
        if (RoseStackerHandler.isStackedEntity(e.getEntity()))
            return;

        if (isBlacklisted(e.getEntity()))
            return;

        if (isBlacklistedWorld(e.getEntity().getWorld().getName()))
            return;

        // The natural-death check still uses the actual killer, not the damager passed in.
        if (!settingHolder.getBoolean(SettingName.NATURAL_DEATH_DROPS) && e.getEntity().getKiller() == null)
            return;

        LivingEntity killedEntity = e.getEntity();

        // A null damager is treated like a natural death: no looting bonus and no player. The XP
        // override (-1 leaves the vanilla amount) is applied by triggerDrops.
        if (player == null) {
            DropContext context = buildContext(e, null, killedEntity.getLocation(), 0, ignoreRegionChecks);
            if (!passesConditions(context))
                return;

            triggerDrops(context);

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }
            return;
        }

        if (passesChecks(player)) {
            Map<Enchantment, Integer> playerItemEnchants = player.getInventory().getItemInMainHand().getEnchantments();
            DropContext context = buildContext(e, player, killedEntity.getLocation(), getLootingBonus(playerItemEnchants), ignoreRegionChecks);
            if (!passesConditions(context))
                return;

            if (!isVanillaDrop()) {
                e.getDrops().clear();
            }

            triggerDrops(context);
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
            // Breeding never applies a looting bonus.
            DropContext context = buildContext(e, player, e.getEntity().getLocation(), 0, ignoreRegionChecks);
            if (passesConditions(context)) {
                triggerDrops(context);
            }
        }
    }

    private DropContext buildContext(Event event, Player player, Location location, int lootingLevel, boolean ignoreRegionChecks) {
        return DropContext
                .builder()
                .triggeringDrop(this)
                .triggeringEvent(event)
                .dropLocation(location)
                .player(player)
                .worldName(Objects.requireNonNull(location.getWorld()).getName())
                .lootingLevel(lootingLevel)
                .ignoreChances(settingHolder.getBoolean(SettingName.IGNORE_CHANCES))
                .autoInventory(settingHolder.getBoolean(SettingName.AUTO_INVENTORY))
                .ignoreRegionChecks(ignoreRegionChecks)
                .mainHandItem(player != null ? player.getInventory().getItemInMainHand() : null)
                .offHandItem(player != null ? player.getInventory().getItemInOffHand() : null)
                .build();
    }
}
