/*
 * Abstract base for a custom drop, holding its permission, xp, fortune and bag-mode flags, loot,
 * region names, blacklisted worlds, condition ids and actions, with accessors generated by Lombok.
 * The protected helpers form a chain that drop(Event) implementations can call. passesChecks gates
 * on permission, item conditions and world, and getFortuneBonusAmount turns the main-hand Fortune
 * level into a bonus count. dropCustomDropsInRegion chooses the regions and calls
 * dropCustomDropsAtLocation once for each. The dirty flag is kept for the Dirtyable contract.
 */
package me.telletor.customdrops.drops.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lombok.Data;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.actions.domain.Action;
import me.telletor.customdrops.actions.impl.ConsoleCommandAction;
import me.telletor.customdrops.actions.impl.MessageAction;
import me.telletor.customdrops.actions.impl.PlayerCommandAction;
import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.conditions.impl.ItemStackCondition;
import me.telletor.customdrops.drops.Dirtyable;
import me.telletor.customdrops.handlers.ConditionHandler;
import me.telletor.customdrops.loot.LootSelectorByWeight;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.regions.RegionHandler;

import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

@Data
public abstract class Drop implements Dirtyable {

    private final String id;
    private String permission;
    /**
     * dropAmount is not set by the constructor and starts at 0, so bag mode drops nothing until it
     * is assigned.
     */
    private int xp, dropAmount;
    private boolean fortune, vanillaDrop, bagDropMode, ignoreChances;
    private List<Loot> lootList;
    private List<String> regionsList;
    private List<String> blacklistedWorldList;
    /**
     * Holds condition ids, not conditions; each id is resolved through ConditionHandler at check
     * time.
     */
    private final List<String> conditionsList;
    private final List<Action> actionList;
    private boolean dirty;

    public Drop(String permission, int xp, boolean vanillaDrop, boolean fortune, String id) {
        this.id = id;
        this.permission = permission;
        this.xp = xp;
        this.fortune = fortune;
        this.vanillaDrop = vanillaDrop;
        // Bag mode and ignoreChances both start false, so a new drop runs every action and rolls
        // every loot on its own chances.
        this.bagDropMode = false;
        this.lootList = new ArrayList<>();
        this.regionsList = new ArrayList<>();
        this.blacklistedWorldList = new ArrayList<>();
        this.conditionsList = new ArrayList<>();
        this.actionList = new ArrayList<>();
    }

    public void addRegion(String regionName) {
        this.regionsList.add(regionName);
    }

    public boolean hasRegion(String regionName) {
        return this.regionsList.contains(regionName);
    }

    public void addBlacklistedWorld(String worldName) {
        this.blacklistedWorldList.add(worldName);
    }

    public boolean isBlacklistedWorld(String worldName) {
        return this.blacklistedWorldList.contains(worldName);
    }

    public void addPlayerCommandAction(String command) {
        this.actionList.add(new PlayerCommandAction(command));
    }

    public void addConsoleCommandAction(String command) {
        this.actionList.add(new ConsoleCommandAction(command));
    }

    public void addMessageAction(String message) {
        this.actionList.add(new MessageAction(message));
    }

    // Rolls the bonus amount from the level of the first enchantment value given
    public int getBonusBlocksAfterFortune(Collection<Integer> enchantValues) {
        Random random = CustomDrops.getInstance().getRandom();
        // nextInt(101) yields 0 to 100 inclusive. It is drawn before the empty check, so a roll is
        // consumed even when no level is given.
        int next = random.nextInt(101);

        if (enchantValues.isEmpty()) {
            return 0;
        }

        // Worked example: at level 2, a roll of 30 fails >= 50 but passes >= 25, giving 2. Level 0
        // and levels above 3 fall to default and give 0.
        switch (enchantValues.iterator().next()) {
            case 1:
                return next > 33 ? 1 : 2;
            case 2:
                return next >= 50 ? 1 : next >= 25 ? 2 : 3;
            case 3:
                return next >= 60 ? 1 : next >= 40 ? 2 : next >= 20 ? 3 : 4;
            default: return 0;
        }
    }

    public boolean passesChecks(Player player) {
        // An empty permission string means no permission is needed. Conditions are tested against
        // the main-hand item, and the world check uses the player's current world.
        return (permission.isEmpty() || player.hasPermission(permission))
                && passesConditions(player.getInventory().getItemInMainHand())
                && !isBlacklistedWorld(player.getWorld().getName());
    }

    public abstract void drop(Event event);

    public abstract void saveToFile();

    public abstract void deleteFromFile();

    public abstract void deleteLoot(Loot loot);

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    protected void dropCustomDropsAtLocation(Player player, Location dropLocation, int fortuneBonusAmount) {
        // Bag mode picks dropAmount weighted loots (none when it is 0 or there is no loot) and
        // skips the action list entirely; the same loot can be picked more than once.
        if (isBagDropMode()) {
            LootSelectorByWeight lootSelectorByWeight = new LootSelectorByWeight(lootList);
            // The isEmpty guard stops the selector from being asked for an item when there is no
            // loot.
            for (int i = 1; i <= getDropAmount() && !lootList.isEmpty(); i++) {
                Loot randomLoot = lootSelectorByWeight.getRandomItem();
                randomLoot.drop(player, dropLocation, fortuneBonusAmount, isIgnoreChances());
            }
            return;
        }

        // Actions run before any loot, once per call, so a drop made in two regions runs its
        // actions twice.
        getActionList().forEach(action -> action.execute(player));
        getLootList().forEach(loot -> loot.drop(player, dropLocation, fortuneBonusAmount, this.ignoreChances));
    }

    protected void dropCustomDropsInRegion(Player player, Location customDropObjectLocation, int bonusDropAmount) {
        // "global" matches everywhere and skips the region lookup entirely, dropping exactly once.
        if (this.regionsList.contains("global")) {
            dropCustomDropsAtLocation(player, customDropObjectLocation, bonusDropAmount);
            return;
        }

        RegionHandler regionHandler = CustomDrops.getInstance().getRegionHandler();
        // Drops once for each applicable region, so a location inside two listed regions drops
        // twice, and a location inside none drops nothing.
        regionHandler.getApplicableRegions(this.regionsList, player, customDropObjectLocation)
                .forEach(region -> dropCustomDropsAtLocation(player, customDropObjectLocation, bonusDropAmount));
    }

    protected int getFortuneBonusAmount(Player player, boolean fortuneApplicable) {
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        Map<Enchantment, Integer> enchantments = mainHandItem.getEnchantments();
        if (fortuneApplicable) {
            // With no Fortune on the held item the level is 0, which reaches the default branch
            // and gives no bonus.
            return getBonusBlocksAfterFortune(List.of(enchantments.getOrDefault(Enchantment.LOOT_BONUS_BLOCKS, 0)));
        }
        return 0;
    }

    protected boolean passesConditions(ItemStack conditionItem) {
        @SuppressWarnings("all")
        ConditionHandler conditionHandler = CustomDrops.getInstance().getConditionHandler();
        // Every ItemStack condition must pass, and the first failure returns false. Other
        // condition kinds are skipped, and so are null lookups, since null fails instanceof. An
        // empty list always passes.
        for(String id : getConditionsList()) {
            Condition<?, ?> condition = conditionHandler.getById(id);
            if(condition instanceof ItemStackCondition<?>) {
                // The unchecked cast assumes every ItemStackCondition registered here takes an
                // ItemStack, as ItemMatchCondition does.
                ItemStackCondition<ItemStack> itemStackCondition = (ItemStackCondition<ItemStack>) condition;
                if(!itemStackCondition.execute(conditionItem)) {
                    return false;
                }
            }
        }
        return true;
    }
}
