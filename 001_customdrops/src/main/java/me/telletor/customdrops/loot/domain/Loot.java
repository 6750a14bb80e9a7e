package me.telletor.customdrops.loot.domain;

import java.util.Optional;

import javax.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.distribution.ItemDistributor;
import me.telletor.customdrops.drops.Dirtyable;
import me.telletor.customdrops.files.impl.LootFile;
import me.telletor.customdrops.hooks.HookManager;
import me.telletor.customdrops.hooks.xenith.XenithDelegate;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Serialization;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One item a drop can give, with its own settings (chance, permission, damage share, breeding)
 * and, with Xenith, its own conditions and actions. Drops list loot by id.
 */
@Getter
@Setter
@EqualsAndHashCode
public class Loot implements Dirtyable {

    private String id;
    private ItemStack itemToDrop;

    @Nullable
    private XenithDelegate xenithDelegate;
    private final SettingHolder settingHolder;
    @EqualsAndHashCode.Exclude
    private volatile boolean dirty;

    public Loot(ItemStack itemToDrop, double chance, String id) {
        this.id = id;
        this.itemToDrop = itemToDrop;
        this.xenithDelegate = HookManager.isHooked("Xenith") ? new XenithDelegate() : null;
        this.settingHolder = new SettingHolder(this);
        // Set before the change listener exists, so a new loot is not marked dirty by it.
        this.settingHolder.set(SettingName.CHANCE, chance);
        settingHolder.setChangeListener(() -> setDirty(true));
    }

    public Loot(String id) {
        this.id = id;
        // The delegate exists only when Xenith is hooked, as for drops.
        this.xenithDelegate = HookManager.isHooked("Xenith") ? new XenithDelegate() : null;
        this.settingHolder = new SettingHolder(this);
        settingHolder.setChangeListener(() -> setDirty(true));
    }

    /**
     * Writes the loot under its id; the caller holds the file and clears the path prefix after.
     * The dirty flag is cleared first, so a change made during the write marks it dirty again.
     */
    public void saveToFile(LootFile lootFile) {
        this.dirty = false;
        lootFile.setPathPrefix(this.id);
        lootFile.set("drop", Serialization.serialize(this.itemToDrop));
        lootFile.set("settings", this.settingHolder.serializeToMap());
        if (this.xenithDelegate != null) {
            lootFile.set("conditions", this.xenithDelegate.getConditionIds());
            lootFile.set("actions", this.xenithDelegate.getActionIds());
        }
    }

    /**
     * Like a drop, a change saves at once (off the main thread) while save-on-change is on, once
     * the loot handler holds this loot.
     */
    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        CustomDrops customDrops = CustomDrops.getInstance();
        if (dirty && customDrops.isSaveOnChange() && customDrops.getLootHandler().getLootById(id).orElse(null) == this) {
            Bukkit.getScheduler().runTaskAsynchronously(customDrops, () -> customDrops.getLootHandler().save(this));
        }
    }

    public Optional<XenithDelegate> getXenithDelegate() {
        return Optional.ofNullable(xenithDelegate);
    }

    /**
     * The chance is the CHANCE setting, a percentage; the selector also uses it as a weight.
     */
    public double getChance() {
        return this.settingHolder.getDouble(SettingName.CHANCE);
    }

    public void setChance(double chance) {
        this.settingHolder.set(SettingName.CHANCE, chance);
    }

    public String getPermission() {
        return this.settingHolder.getString(SettingName.PERMISSION);
    }

    public void setPermission(String permission) {
        this.settingHolder.set(SettingName.PERMISSION, permission);
    }

    public boolean hasDamageDropRestriction() {
        return this.settingHolder.getDouble(SettingName.DAMAGE_NEEDED_TO_DROP) > -1;
    }

    public ItemStack getDisplayItem() {
        return (this.itemToDrop == null || this.itemToDrop.getType() == Material.AIR) ? new DropNothingItem().build() : this.itemToDrop.clone();
    }

    /**
     * Gives this loot for one drop trigger: checks its conditions, breeding, damage share,
     * permission and chance, then runs its actions and hands the item, with any fortune or
     * looting bonus, to the ItemDistributor.
     */
    public boolean trigger(DropContext context) {
        Location dropLocation = context.getDropLocation();
        Player player = context.getPlayer().orElse(null);
        Event event = context.getTriggeringEvent();
        if (dropLocation.getWorld() == null) return false;
        if (this.xenithDelegate != null && !this.xenithDelegate.passesConditions(context)) return false;
        if (event instanceof EntityBreedEvent && this.settingHolder.getBoolean(SettingName.IGNORE_BREEDING))
            return false;
        if (!context.isIgnoreChances()) {
            // The boost can raise the chance but never lower it below the configured value.
            if (!rollChance(Math.max(getChance(), getChanceBoost(context)))) {
                return false;
            }
        }
        // Without a player the drop skips the damage and permission checks, ignores fortune and
        // auto-inventory, and drops the item.
        if (player == null) {
            ItemDistributor.distributeSingle(getItemOrAir(), context);
            return true;
        }
        // A damage share is only checked for entity deaths; -1 or lower turns the restriction off.
        if (this.settingHolder.getDouble(SettingName.DAMAGE_NEEDED_TO_DROP) > -1
                && event instanceof EntityDeathEvent) {
            var entityDeathEvent = (EntityDeathEvent) event;
            var mobDamageManager = MobDamageManager.getInstance();
            var damagePercentage = mobDamageManager.getDamagePercentage(entityDeathEvent.getEntity(), player);
            if (damagePercentage < this.settingHolder.getDouble(SettingName.DAMAGE_NEEDED_TO_DROP)) {
                return false;
            }
        }
        // "null", "empty", "disabled" or a blank permission means no permission is required.
        if (!this.settingHolder.isPermissionDisabled()) {
            if (!player.hasPermission(getPermission())) {
                return false;
            }
        }

        // Fortune or looting bonus is added to a copy, so the stored item keeps its amount.
        ItemStack toDrop = getItemOrAir();
        if (!toDrop.getType().isAir()) {
            toDrop.setAmount(toDrop.getAmount() + context.getFortuneLevel() + context.getLootingLevel());
        }
        // Actions run before the item is dropped or added.
        if (this.xenithDelegate != null) {
            this.xenithDelegate.executeActions(context);
        }
        ItemDistributor.distributeSingle(toDrop, context);

        return true;
    }

    @Override
    public String toString() {
        return id + " " + getPermission() + " " + getChance() + "  " + Serialization.serialize(itemToDrop);
    }

    /**
     * Chance is a percentage, so a 25 passes when the roll out of 100 is below 25; 100 or more
     * always passes and 0 never does.
     */
    private boolean rollChance(double chance) {
        var random = CustomDrops.getInstance().getRandom();
        var randomValue = random.nextDouble() * 100;
        return randomValue < chance;
    }

    private ItemStack getItemOrAir() {
        return this.itemToDrop == null ? new ItemStack(Material.AIR) : this.itemToDrop.clone();
    }

    // Boosted chance from the triggering drop's chance boost actions, or 0 if there are none
    private double getChanceBoost(DropContext context) {
        if (context.getTriggeringDrop() == null) {
            return 0;
        }
        return context.getTriggeringDrop().getXenithDelegate()
                .map(delegate -> delegate.boostChance(getChance()))
                .orElse(0.0);
    }
}
