package me.telletor.customdrops.drops.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.drops.Dirtyable;
import me.telletor.customdrops.files.JsonSerializable;
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.xenith.XenithDelegate;
import me.telletor.customdrops.loot.LootSelectorByWeight;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.particles.ParticleStyle;
import me.telletor.customdrops.regions.Region;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExpEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The base class for all drop types.
 * Provides functionality for managing drop-related settings, regions, loot, and triggering drop logic.
 */
@Data
public abstract class Drop implements Dirtyable, JsonSerializable {

    protected final SettingHolder settingHolder;
    private final String id;
    @Nullable
    private XenithDelegate xenithDelegate;
    private volatile boolean dirty;

    /**
     * Constructs a Drop with the given ID.
     *
     * @param id The ID of the drop.
     */
    public Drop(String id) {
        this.id = id;
        // The holder gets this drop and a change listener, so any setting change marks the drop
        // dirty and may trigger a save.
        this.settingHolder = new SettingHolder(this);
        settingHolder.setChangeListener(() -> setDirty(true));
        boolean hasXenith = HookManager.isHooked("Xenith");
        // The delegate exists only when the Xenith hook was present at construction; later code
        // treats null as having no conditions or actions.
        this.xenithDelegate = hasXenith ? new XenithDelegate() : null;
    }

    /**
     * Adds a region to the drop's region list.
     *
     * @param region The region to add.
     */
    public void addRegion(String region) {
        // The list returned by the holder is changed in place, so the dirty flag must be set by
        // hand afterwards.
        settingHolder.getList(SettingName.REGION_LIST).add(region);
        setDirty(true);
    }

    /**
     * Checks if the drop has a specific region.
     *
     * @param region The region to check.
     * @return True if the region exists, false otherwise.
     */
    public boolean hasRegion(String region) {
        return settingHolder.getList(SettingName.REGION_LIST).contains(region);
    }

    /**
     * Gets the list of regions associated with the drop.
     *
     * @return The list of regions.
     */
    public List<String> getRegionList() {
        return settingHolder.getList(SettingName.REGION_LIST);
    }

    /**
     * Checks if a world is blacklisted for the drop.
     *
     * @param worldName The name of the world to check.
     * @return True if the world is blacklisted, false otherwise.
     */
    public boolean isBlacklistedWorld(String worldName) {
        return settingHolder.getList(SettingName.WORLD_BLACKLIST).contains(worldName);
    }

    /**
     * Adds a loot item to the drop's loot list.
     *
     * @param loot The loot item to add.
     */
    public void addLoot(Loot loot) {
        settingHolder.getList(SettingName.LOOT_LIST).add(loot);
        setDirty(true);
    }

    /**
     * Removes a loot item from the drop's loot list.
     *
     * @param loot The loot item to remove.
     */
    public void removeLoot(Loot loot) {
        // Dirty is set only when something was removed, so removing absent loot causes no save.
        if (settingHolder.getList(SettingName.LOOT_LIST).remove(loot)) {
            this.setDirty(true);
        }
    }

    /**
     * Checks if the drop has a specific loot item.
     *
     * @param loot The loot item to check.
     * @return True if the loot item exists, false otherwise.
     */
    public boolean hasLoot(Loot loot) {
        return settingHolder.getList(SettingName.LOOT_LIST).contains(loot);
    }

    /**
     * Checks if a player meets the permission requirements for the drop.
     *
     * @param player The player to check.
     * @return True if the player has the required permission, false otherwise.
     */
    public boolean passesChecks(Player player) {
        String permission = settingHolder.getString(SettingName.PERMISSION);
        // The words "empty" and "null", in any case, mean no permission is needed.
        return permission.equalsIgnoreCase("empty")
                || permission.equalsIgnoreCase("null")
                || player.hasPermission(permission);
    }

    /**
     * Calculates the bonus blocks dropped based on the fortune level.
     *
     * @param fortuneLevel The fortune level of the tool.
     * @return The bonus blocks dropped.
     */
    public int getBonusBlocksAfterFortune(int fortuneLevel) {
        Random random = CustomDrops.getInstance().getRandom();
        // Levels below 1 give no bonus; the random value is only used from level 1 on.
        if (fortuneLevel < 1) return 0;
        // nextInt(level + 2) - 1 covers -1..level; -1 is clamped to 0 and then 1 is added. For
        // level 3: a roll of -1 or 0 gives 1, a roll of 3 gives 4, so the result lies in 1..level
        // + 1 and the lowest value is twice as likely.
        int dropAmount = random.nextInt(fortuneLevel + 2) - 1;

        if (dropAmount < 0) {
            dropAmount = 0;
        }

        return dropAmount + 1;
    }

    /**
     * Triggers the drop logic for the given context.
     *
     * @param context The drop context containing relevant data.
     */
    public void triggerDrops(DropContext context) {
        // Order matters: a drop with no world or outside its regions changes neither XP nor loot.
        // The region check is skipped when the context asks for it.
        if (!isLocationValid(context)) return;
        if (!context.isIgnoreRegionChecks() && !passesRegionChecks(context)) return;
        setXpToDrop(context);
        executeDropLogic(context);
    }

    /**
     * Gets the particle associated with the drop.
     *
     * @return An Optional containing the particle, or empty if not set.
     */
    public Optional<Particle> getParticle() {
        String rawParticle = settingHolder.getString(SettingName.PARTICLE);
        if (rawParticle == null || rawParticle.equalsIgnoreCase("none"))
            return Optional.empty();

        // The name is lowercased so registry keys match whatever case the setting has; a name that
        // can't be parsed, isn't registered or isn't supported gives empty.
        NamespacedKey key = NamespacedKey.fromString(rawParticle.toLowerCase());
        if (key == null) return Optional.empty();

        return Optional.ofNullable(Registry.PARTICLE_TYPE.get(key))
                .filter(ParticleStyle::isSupported);
    }

    public Optional<ParticleStyle> getParticleStyle() {
        return getParticle().map(particle -> new ParticleStyle(
                particle,
                ParticleStyle.isDust(particle) ? getDustOptions() : null,
                Math.max(1, settingHolder.getInt(SettingName.PARTICLE_AMOUNT)),
                Math.max(0.0D, settingHolder.getDouble(SettingName.PARTICLE_OFFSET))
        ));
    }

    public Particle.DustOptions getDustOptions() {
        Color color = ParticleStyle.parseColor(settingHolder.getString(SettingName.PARTICLE_COLOR)).orElse(Color.RED);

        float size = (float) settingHolder.getDouble(SettingName.PARTICLE_SIZE);
        // A size of zero or below falls back to 1.
        if (size <= 0.0F) size = 1.0F;

        if (getParticle().filter(ParticleStyle::isFade).isPresent()) {

            Color fadeColor = ParticleStyle.parseColor(settingHolder.getString(SettingName.PARTICLE_FADE_COLOR)).orElse(Color.BLACK);

            // Fade particles need a transition with a second colour, black by default; the main
            // colour defaults to red.
            return new Particle.DustTransition(color, fadeColor, size);
        } else {

            return new Particle.DustOptions(color, size);
        }
    }

    public Optional<XenithDelegate> getXenithDelegate() {
        return Optional.ofNullable(xenithDelegate);
    }

    public boolean isVanillaDrop() {
        return settingHolder.getBoolean(SettingName.VANILLA_DROP);
    }

    public int getXp() {
        return settingHolder.getInt(SettingName.XP);
    }


    /**
     * Checks if the drop passes all conditions defined in the context.
     *
     * @param context The drop context containing relevant data.
     * @return True if all conditions are met, false otherwise.
     */
    public boolean passesConditions(DropContext context) {
        Optional<XenithDelegate> xenithDelegateOpt = getXenithDelegate();
        // With no delegate every condition passes.
        return xenithDelegateOpt.isEmpty()
                || xenithDelegateOpt.stream().allMatch(xenithDelegate -> xenithDelegate.passesConditions(context));
    }

    // Abstract Methods For Different Types Of Drops

    /**
     * Drops the item for this drop.
     *
     * @param event The event that triggered the drop.
     */
    public abstract void drop(Event event, boolean cancel);

    /**
     * Saves the drop's data to a file.
     */
    public abstract void saveToFile();

    /**
     * Deletes the drop's data from a file.
     */
    public abstract void deleteFromFile();

    /**
     * Gets the material representing the drop.
     *
     * @return The display material.
     */
    public abstract Material getDisplayMaterial();

    /**
     * Creates a copy of the drop.
     *
     * @return A duplicate instance of the drop.
     */
    public abstract Drop dupe();

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        // Only a drop the handler holds is saved, so a drop still being built is not written early.
        if (dirty && CustomDrops.getInstance().isSaveOnChange() && CustomDrops.getInstance().getDropHandler().getDrop(id) == this) {
            // Each change to dirty=true starts its own async save while save-on-change is on, so
            // several quick edits can start several saves.
            Bukkit.getScheduler().runTaskAsynchronously(CustomDrops.getInstance(), this::saveToFile);
        }
    }

    protected void copyStateTo(Drop target) {
        // The target's settings are cleared first so keys it holds that the source lacks don't
        // stay. The delegate is copied only when both drops have one.
        target.settingHolder.getSettingsMap().clear();
        // List values are copied, so the two drops do not share their loot, region and blacklist lists.
        settingHolder.copy().getSettingsMap().forEach((name, setting) -> target.settingHolder.set(name,
                setting.getValue() instanceof List<?> list ? new ArrayList<>(list) : setting.getValue()));
        if (this.xenithDelegate != null && target.xenithDelegate != null) {
            target.xenithDelegate = this.xenithDelegate.copy();
        }
    }

    protected int getFortuneBonusAmount(Player player, boolean isItemCompatibleWithFortune) {
        ItemStack tool = player.getInventory().getItemInMainHand();
        Map<Enchantment, Integer> enchants = tool.getEnchantments();

        if (isItemCompatibleWithFortune) {
            Integer fortuneLevel = enchants.get(Enchantment.FORTUNE);
            // Without a Fortune enchantment the level is 0, which gives no bonus.
            return getBonusBlocksAfterFortune(fortuneLevel != null ? fortuneLevel : 0);
        }
        return 0;
    }

    private boolean isLocationValid(DropContext context) {
        return context.getDropLocation().getWorld() != null;
    }

    protected boolean passesRegionChecks(DropContext context) {
        // A block break is checked at the broken block, not at the loot's spawn spot beside it.
        Location location = context.getTriggeringEvent() instanceof BlockBreakEvent event
                ? event.getBlock().getLocation() : context.getDropLocation();
        return passesRegionChecks(context.getPlayer().orElse(null), location);
    }

    private boolean passesRegionChecks(@Nullable Player player, Location location) {
        // "global", in any case, allows any world not on the blacklist; a blacklisted world still
        // falls through to the region check below.
        if (getRegionList().stream().anyMatch("global"::equalsIgnoreCase) && !isBlacklistedWorld(Objects.requireNonNull(location.getWorld()).getName())) {
            return true;
        }

        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        List<String> applicableRegionIds = regionHandler.getApplicableRegions(getRegionList(), player, location).stream()
                .map(Region::getName)
                .toList();

        // A matched region counts if it isn't registered, the world isn't blacklisted, or the
        // region ignores the blacklist; with no matching region the drop fails.
        return !applicableRegionIds.isEmpty()
                && applicableRegionIds.stream()
                .anyMatch(regionId -> {
                    Region region = regionHandler.getRegionById(regionId);
                    return region == null
                            || !isBlacklistedWorld(Objects.requireNonNull(location.getWorld()).getName())
                            || region.isIgnoreBlacklist();
                });
    }

    private void executeDropLogic(DropContext context) {
        int dropAmount = settingHolder.getInt(SettingName.DROP_AMOUNT);
        boolean bagDropMode = settingHolder.getBoolean(SettingName.BAG_DROP_MODE);
        List<Loot> lootList = settingHolder.getList(SettingName.LOOT_LIST);

        if (bagDropMode) {
            executeBagDropMode(context, dropAmount, lootList);
        } else {
            executeNormalDropMode(context, lootList);
        }

        // Actions run after the loot, and only when the delegate exists.
        if (xenithDelegate == null) return;
        xenithDelegate.executeActions(context);
    }

    private void executeBagDropMode(DropContext context, int dropAmount, List<Loot> lootList) {
        LootSelectorByWeight lootSelector = new LootSelectorByWeight(lootList);

        // Bag mode draws DROP_AMOUNT weighted picks, so the same loot can come up more than once;
        // an amount of 0 or less draws nothing, and a null pick is skipped.
        for (int i = 1; i <= dropAmount; i++) {
            Loot randomLoot = context.hasPlayer() ? lootSelector.getRandomItem(context) : lootSelector.getRandomItem(null);
            if (randomLoot != null) randomLoot.trigger(context);
        }
    }

    private void executeNormalDropMode(DropContext context, List<Loot> lootList) {
        // Normal mode triggers every loot once, in list order.
        lootList.forEach(loot -> loot.trigger(context));
    }

    private void setXpToDrop(DropContext context) {
        int xp = getXp();
        // An XP of -1 leaves the event's own XP alone; other values replace it only for block XP,
        // death and fishing events.
        if (xp == -1) return;
        Event triggeringEvent = context.getTriggeringEvent();

        if (triggeringEvent instanceof BlockExpEvent blockExpEvent) {
            blockExpEvent.setExpToDrop(xp);
        } else if (triggeringEvent instanceof EntityDeathEvent deathEvent) {
            deathEvent.setDroppedExp(xp);
        } else if (triggeringEvent instanceof PlayerFishEvent fishEvent) {
            fishEvent.setExpToDrop(xp);
        }

    }
}
