package me.telletor.customdrops.loot.domain;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.files.impl.LootFile;
import me.telletor.customdrops.hooks.xenith.actions.ChanceBoostAction;
import me.telletor.customdrops.items.menu.lists.DropNothingItem;
import me.telletor.customdrops.loot.Droppable;
import me.telletor.customdrops.managers.MobDamageManager;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemMetaUtils;
import me.telletor.customdrops.utilities.Serialization;
import me.telletor.xenithlibrary.action.domain.AbstractAction;
import me.telletor.xenithlibrary.holder.impl.ActionHolder;
import me.telletor.xenithlibrary.holder.impl.ConditionHolder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@Getter
@Setter
@EqualsAndHashCode
public class Loot implements Droppable {

    private String id;
    private ItemStack itemToDrop;
    private double chance;

    private final ConditionHolder conditionHolder;
    private final ActionHolder actionHolder;
    private final SettingHolder settingHolder;

    public Loot(ItemStack itemToDrop, double chance, String id) {
        this.id = id;
        this.chance = chance;
        this.itemToDrop = itemToDrop;
        this.conditionHolder = new ConditionHolder();
        this.actionHolder = new ActionHolder();
        this.settingHolder = new SettingHolder(this);
    }

    public Loot(String id) {
        this.id = id;
        this.conditionHolder = new ConditionHolder();
        this.actionHolder = new ActionHolder();
        this.settingHolder = new SettingHolder(this);
    }

    public void saveToFile(LootFile lootFile) {
        lootFile.setPathPrefix(this.id);
        lootFile.set("chance", this.chance);
        lootFile.set("drop", Serialization.serialize(this.itemToDrop));
        lootFile.set("conditions", this.conditionHolder.toIdList());
        lootFile.set("actions", this.actionHolder.toIdList());
        lootFile.set("settings", this.settingHolder.getStringKeySettingsMap());
    }

    public String getPermission() {
        return this.settingHolder.getStringSettingValue(SettingName.PERMISSION);
    }

    public void setPermission(String permission) {
        this.settingHolder.updateSetting(SettingName.PERMISSION, permission);
    }

    public boolean hasDamageDropRestriction() {
        return this.settingHolder.getDoubleSettingValue(SettingName.DAMAGE_NEEDED_TO_DROP) > -1;
    }

    public ItemStack getDisplayItem() {
        return (this.itemToDrop == null || this.itemToDrop.getType() == Material.AIR) ? new DropNothingItem().build() : this.itemToDrop.clone();
    }

    @Override
    public boolean drop(Player player,
                        Event event,
                        Location dropLocation,
                        int fortuneBonusAmount,
                        boolean ignoreChances,
                        boolean autoInventory,
                        List<AbstractAction<?, ?>> abstractActionList,
                        boolean fishingDrop) {
        if (dropLocation.getWorld() == null) return false;
        // Conditions are evaluated and their actions run before the later checks, so those actions
        // fire even when the chance roll then fails.
        if (!passesConditions(player, abstractActionList, event)) return false;
        if (event instanceof EntityBreedEvent && this.settingHolder.getBooleanSettingValue(SettingName.IGNORE_BREEDING))
            return false;
        // Without a player the drop skips the damage, permission and chance checks, ignores
        // fortune and auto-inventory, and always drops the item.
        if (player == null) {
            dropLocation.getWorld().dropItemNaturally(dropLocation, this.itemToDrop);
            return true;
        }
        // A damage share is only checked for entity deaths; -1 or lower turns the restriction off.
        if (this.settingHolder.getDoubleSettingValue(SettingName.DAMAGE_NEEDED_TO_DROP) > -1
                && event instanceof EntityDeathEvent) {
            var entityDeathEvent = (EntityDeathEvent) event;
            var mobDamageManager = MobDamageManager.getInstance();
            var damagePercentage = mobDamageManager.getDamagePercentage(entityDeathEvent.getEntity(), player);
            if (damagePercentage < this.settingHolder.getDoubleSettingValue(SettingName.DAMAGE_NEEDED_TO_DROP)) {
                return false;
            }
        }
        // The permission setting is compared against the literal text "null" to mean no permission
        // is required.
        if (!getPermission().equalsIgnoreCase("null")) {
            if (!player.hasPermission(getPermission())) {
                return false;
            }
        }

        if (!ignoreChances) {
            // The boost can raise the chance but never lower it below the configured value.
            if (!getChance(Math.max(this.chance, getChanceBoost(abstractActionList)))) {
                return false;
            }
        }

        // Fortune bonus is applied only for this drop, then the original amount is restored
        var oldAmount = this.itemToDrop.getAmount();
        // The shared item stack is changed in place, so its amount must be put back after
        // dropping; skipping the restore would make every later drop keep the bonus.
        this.itemToDrop.setAmount(oldAmount + fortuneBonusAmount);
        // Actions run before the item is dropped or added.
        this.actionHolder.execute(player);
        dropOrAddToInv(player, dropLocation, autoInventory, fishingDrop);
        this.itemToDrop.setAmount(oldAmount);

        return true;
    }

    @Override
    public boolean drop(Player player, Event event, Location dropLocation, int fortuneBonusAmount, boolean ignoreChances, boolean autoInventory, boolean fishingDrop) {
        return drop(player, event, dropLocation, fortuneBonusAmount, ignoreChances, autoInventory, new ArrayList<>(), fishingDrop);
    }

    @Override
    public String toString() {
        return id + " " + getPermission() + " " + chance + "  " + Serialization.serialize(itemToDrop);
    }

    /**
     * Chance is a percentage, so a 25 passes when the roll out of 100 is at or below 25; 100 or
     * more always passes and 0 passes only on an exact zero roll.
     */
    private boolean getChance(double chance) {
        var random = CustomDrops.getInstance().getRandom();
        var randomValue = random.nextDouble() * 100;
        return randomValue <= chance;
    }

    private void dropOrAddToInv(Player player, Location dropLocation, boolean autoInventory, boolean fishingDrop) {
        // Air means nothing is dropped, though actions have already run.
        if (this.itemToDrop.getType().isAir()) return;
        // Auto-inventory falls back to a world drop when no slot is empty; a partially stacked
        // inventory still counts as full here.
        if (autoInventory && player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(ItemMetaUtils.removeIfNbtData(this.itemToDrop));
        } else {
            if (dropLocation.getWorld() == null) return;
            // add changes dropLocation itself, so the velocity below is computed from the shifted
            // point.
            var item = dropLocation.getWorld().dropItem(dropLocation.add(0.5, -0.5, 0.5), ItemMetaUtils.removeIfNbtData(this.itemToDrop));
            if (fishingDrop) {
                item.setVelocity(calculateMotionVector(dropLocation, player.getLocation()));
            }
        }
    }

    // Boosted chance from the first ChanceBoostAction in the list, or 0 if there is none
    private double getChanceBoost(List<AbstractAction<?, ?>> abstractActionList) {
        if (abstractActionList.isEmpty()) {
            return 0;
        }
        for (var abstractAction : abstractActionList) {
            if (abstractAction instanceof ChanceBoostAction) {
                return ((ChanceBoostAction) abstractAction).executeAndReturn(this.chance);
            }
        }
        return 0;
    }

    /**
     * The condition location is the broken block, the dead entity, or otherwise the player's own
     * position.
     */
    private boolean passesConditions(Player player, List<AbstractAction<?, ?>> list, Event event) {
        if (player == null) {
            return true;
        }
        if (event instanceof BlockBreakEvent) {
            var blockBreakEvent = (BlockBreakEvent) event;
            return getConditionHolder().evaluateConditionsAndExecuteActions(
                    player,
                    list,
                    player.getInventory().getItemInMainHand(),
                    blockBreakEvent.getBlock().getLocation(),
                    event
            );
        } else if (event instanceof EntityDeathEvent) {
            var entityDeathEvent = (EntityDeathEvent) event;
            return getConditionHolder().evaluateConditionsAndExecuteActions(
                    player,
                    list,
                    player.getInventory().getItemInMainHand(),
                    entityDeathEvent.getEntity().getLocation(),
                    event
            );
        }
        return getConditionHolder().evaluateConditionsAndExecuteActions(
                player,
                list,
                player.getInventory().getItemInMainHand(),
                player.getLocation(),
                event
        );
    }

    // Velocity that throws a fished item from the hook towards the player
    private Vector calculateMotionVector(Location from, Location to) {
        // subtract changes the passed player location in place.
        var difference = to.subtract(from).toVector();
        var distance = difference.length();

        // Horizontal speed is a tenth of the offset, with an upward lift growing with the square
        // root of distance; a player 16 blocks away adds 0.32 to the vertical speed.
        return difference.multiply(0.1).setY(difference.getY() + Math.sqrt(distance) * 0.08);
    }
}
