/*
 * Base for configurable custom drops: every option lives in a SettingHolder keyed by SettingName,
 * and conditions and actions sit in their own holders. Subclasses turn a game event into a call to
 * dropCustomDropsInRegion. That method applies the "global" region and world-blacklist rules, then
 * calls dropCustomDropsAtLocation, which either draws a set number of loot entries by weight or
 * lets every loot entry drop, and runs the drop's actions alongside. Every setDirty call schedules
 * an asynchronous saveToFile. Each drop method has two overloads: one threads the actions gathered
 * during condition checks through to loot selection and dropping, and one does without them.
 */
package me.telletor.customdrops.drops.domain;

import java.util.List;
import java.util.Map;
import java.util.Random;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.drops.Dirtyable;
import me.telletor.customdrops.loot.LootSelectorByWeight;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.regions.RegionHandler;
import me.telletor.customdrops.settings.SettingHolder;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.ItemMetaUtils;
import me.telletor.xenithlibrary.action.domain.AbstractAction;
import me.telletor.xenithlibrary.holder.impl.ActionHolder;
import me.telletor.xenithlibrary.holder.impl.ConditionHolder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

@Data
public abstract class Drop implements Dirtyable {

    /**
     * Built with a reference to this drop; every method here reads its settings afresh on each
     * call, so changed values apply to the next drop.
     */
    protected final SettingHolder settingHolder;
    private final String id;
    private final ConditionHolder conditionHolder;
    private final ActionHolder actionHolder;
    private boolean dirty;

    public Drop(String id) {
        this.id = id;
        this.settingHolder = new SettingHolder(this);
        this.conditionHolder = new ConditionHolder();
        this.actionHolder = new ActionHolder();
    }

    public void addRegion(String regionName) {
        settingHolder.getStringListSettingValue(SettingName.REGION_LIST).add(regionName);
    }

    public boolean hasRegion(String regionName) {
        return settingHolder.getListSettingValue(SettingName.REGION_LIST).contains(regionName);
    }

    public List<String> getRegionList() {
        return settingHolder.getStringListSettingValue(SettingName.REGION_LIST);
    }

    public boolean isBlacklistedWorld(String worldName) {
        return settingHolder.getStringListSettingValue(SettingName.WORLD_BLACKLIST).contains(worldName);
    }

    /**
     * Returns 0 for levels below 1, otherwise 1 to fortuneLevel+1: nextInt gives 0..L+1, minus 1
     * gives -1..L, negatives become 0, then 1 is added. For level 3, nextInt(5) draws 0-4 and maps
     * to 1,1,2,3,4, so 1 is twice as likely as each other result.
     */
    public int getBonusBlocksAfterFortune(int fortuneLevel) {

        Random random = CustomDrops.getInstance().getRandom();
        int dropAmount;

        if (fortuneLevel < 1) {
            return 0;
        }

        dropAmount = random.nextInt(fortuneLevel + 2) - 1;
        if (dropAmount < 0) {
            dropAmount = 0;
        }

        return dropAmount + 1;
    }

    /**
     * A PERMISSION value of "null" in any letter case means no permission is required; otherwise
     * the player must hold that node.
     */
    public boolean passesChecks(Player player) {
        String permission = settingHolder.getStringSettingValue(SettingName.PERMISSION);
        return permission.equalsIgnoreCase("null")
                || player.hasPermission(permission);
    }

    /**
     * Cast to a raw List so a Loot can be added whatever element type getListSettingValue
     * declares.
     */
    public void addLoot(Loot loot) {
        ((List) settingHolder.getListSettingValue(SettingName.LOOT_LIST)).add(loot);
    }

    public void removeLoot(Loot loot) {
        settingHolder.getListSettingValue(SettingName.LOOT_LIST).remove(loot);
    }

    public boolean hasLoot(Loot loot) {
        return settingHolder.getListSettingValue(SettingName.LOOT_LIST).contains(loot);
    }

    /**
     * Entry point per event; BlockDrop and FishingDrop each return without effect for event types
     * they don't handle.
     */
    public abstract void drop(Event event, boolean ignoreRegionChecks);

    public abstract void saveToFile();

    public abstract void deleteFromFile();

    public abstract Material getDisplayMaterial();

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        Bukkit.getScheduler().runTaskAsynchronously(CustomDrops.getInstance(), this::saveToFile);
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * In bag mode, getRandomItem is called once per unit of DROP_AMOUNT and each pick drops, then
     * the actions run; a DROP_AMOUNT of 0 or less gives no loot but still runs the actions.
     * Otherwise DROP_AMOUNT is unused: the actions run first and every loot entry is asked to
     * drop. For example DROP_AMOUNT 3 in bag mode makes three weighted picks.
     */
    protected void dropCustomDropsAtLocation(Player player, Event event, Location dropLocation, int fortuneBonusAmount, boolean fishingDrop) {

        int dropAmount = settingHolder.getIntegerSettingValue(SettingName.DROP_AMOUNT);
        boolean bagDropMode = settingHolder.getBooleanSettingValue(SettingName.BAG_DROP_MODE);
        boolean ignoreChances = settingHolder.getBooleanSettingValue(SettingName.IGNORE_CHANCES);
        boolean autoInventory = settingHolder.getBooleanSettingValue(SettingName.AUTO_INVENTORY);
        List<Loot> lootList = (List<Loot>) settingHolder.getListSettingValue(SettingName.LOOT_LIST);

        if (bagDropMode) {
            LootSelectorByWeight lootSelectorByWeight = new LootSelectorByWeight(lootList);

            for (int i = 1; i <= dropAmount; i++) {
                Loot randomLoot = lootSelectorByWeight.getRandomItem();
                randomLoot.drop(player, event, dropLocation, fortuneBonusAmount, ignoreChances, autoInventory, fishingDrop);
            }

            actionHolder.execute(player);
            return;
        }

        actionHolder.execute(player);
        lootList.forEach(loot ->
                loot.drop(player, event, dropLocation, fortuneBonusAmount, ignoreChances, autoInventory, fishingDrop));
    }

    /**
     * Same flow as the overload above, but the actions gathered during condition checks go to both
     * the weighted selector and each Loot.drop call.
     */
    protected void dropCustomDropsAtLocation(Player player, Event event, Location dropLocation, int fortuneBonusAmount, List<AbstractAction<?, ?>> abstractActionList, boolean fishingDrop) {

        int dropAmount = settingHolder.getIntegerSettingValue(SettingName.DROP_AMOUNT);
        boolean bagDropMode = settingHolder.getBooleanSettingValue(SettingName.BAG_DROP_MODE);
        boolean ignoreChances = settingHolder.getBooleanSettingValue(SettingName.IGNORE_CHANCES);
        boolean autoInventory = settingHolder.getBooleanSettingValue(SettingName.AUTO_INVENTORY);
        List<Loot> lootList = (List<Loot>) settingHolder.getListSettingValue(SettingName.LOOT_LIST);

        if (bagDropMode) {
            LootSelectorByWeight lootSelectorByWeight = new LootSelectorByWeight(lootList);

            for (int i = 1; i <= dropAmount; i++) {
                Loot randomLoot = lootSelectorByWeight.getRandomItem(abstractActionList);
                randomLoot.drop(player, event, dropLocation, fortuneBonusAmount, ignoreChances, autoInventory, abstractActionList, fishingDrop);
            }

            actionHolder.execute(player);
            return;
        }

        actionHolder.execute(player);
        lootList.forEach(loot ->
                loot.drop(player, event, dropLocation, fortuneBonusAmount, ignoreChances, autoInventory, abstractActionList, fishingDrop));
    }

    /**
     * A drop listing "global" fires once at the location unless the world is blacklisted.
     * Otherwise each applicable region from the RegionHandler triggers a full drop, so a location
     * inside two matching regions drops twice; in a blacklisted world only regions set to ignore
     * the blacklist drop.
     */
    protected void dropCustomDropsInRegion(Player player, Event event, Location dropLocation, int bonusDropAmount, List<AbstractAction<?, ?>> abstractActionList, boolean fishingDrop) {

        if (getRegionList().contains("global")
                && !isBlacklistedWorld(dropLocation.getWorld().getName())) {
            dropCustomDropsAtLocation(player, event, dropLocation, bonusDropAmount, abstractActionList, fishingDrop);
            return;
        }

        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        regionHandler.getApplicableRegions(getRegionList(), player, dropLocation)
                .forEach(region -> {
                    if (isBlacklistedWorld(dropLocation.getWorld().getName())
                            && !region.isIgnoreBlacklist()) {
                        return;
                    }
                    dropCustomDropsAtLocation(player, event, dropLocation, bonusDropAmount, abstractActionList, fishingDrop);
                });
    }

    /**
     * Mirror of the overload above for when no actions were gathered.
     */
    protected void dropCustomDropsInRegion(Player player, Event event, Location dropLocation, int bonusDropAmount, boolean fishingDrop) {

        if (getRegionList().contains("global")
                && !isBlacklistedWorld(dropLocation.getWorld().getName())) {
            dropCustomDropsAtLocation(player, event, dropLocation, bonusDropAmount, fishingDrop);
            return;
        }

        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        regionHandler.getApplicableRegions(getRegionList(), player, dropLocation)
                .forEach(region -> {
                    if (isBlacklistedWorld(dropLocation.getWorld().getName())
                            && !region.isIgnoreBlacklist()) {
                        return;
                    }
                    dropCustomDropsAtLocation(player, event, dropLocation, bonusDropAmount, fishingDrop);
                });
    }

    /**
     * Precondition: when fortuneApplicable is true the main-hand item must carry Fortune, because
     * its level is read from the map and unboxed into an int.
     */
    protected int getFortuneBonusAmount(Player player, boolean fortuneApplicable) {
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        Map<Enchantment, Integer> enchantments = mainHandItem.getEnchantments();

        if (fortuneApplicable) {
            return getBonusBlocksAfterFortune(enchantments.get(Enchantment.FORTUNE));
        }

        return 0;
    }

    /**
     * Goes to the inventory only when AUTO_INVENTORY is on, the player has customdrops.autoinv and
     * a slot is empty (firstEmpty is -1 when full); otherwise it drops at the location, or nowhere
     * if that has no world. Both paths pass the item through ItemMetaUtils.removeIfNbtData.
     */
    protected void dropOrAddToInv(Player player, Location dropLocation, ItemStack itemToDrop) {
        if (settingHolder.getBooleanSettingValue(SettingName.AUTO_INVENTORY)
                && player.hasPermission("customdrops.autoinv")
                && player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(ItemMetaUtils.removeIfNbtData(itemToDrop));
            return;
        }

        if (dropLocation.getWorld() != null) {
            dropLocation.getWorld().dropItem(dropLocation, ItemMetaUtils.removeIfNbtData(itemToDrop));
        }
    }

    public boolean isVanillaDrop() {
        return settingHolder.getBooleanSettingValue(SettingName.VANILLA_DROP);
    }

    /**
     * A value of -1 tells subclasses to leave the event's vanilla XP unchanged.
     */
    public int getXp() {
        return settingHolder.getIntegerSettingValue(SettingName.XP);
    }

}
