package me.telletor.customdrops.loot;

import java.util.List;
import java.util.Random;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.loot.domain.Loot;

/**
 * Picks one loot from a list, with each entry's chance used as a relative weight rather than a
 * percentage.
 */
public class LootSelectorByWeight {

    private final List<Loot> items;
    private final Random random;

    public LootSelectorByWeight(List<Loot> items) {
        this.items = items;
        this.random = CustomDrops.getInstance().getRandom();
    }

    public Loot getRandomItem() {
        var totalWeight = 0.0;
        for (var item : items) {
            totalWeight += item.getChance();
        }
        // Draws in [0, totalWeight); weights 10 and 30 give 0 to 10 for the first and 10 to 40 for
        // the second. A zero total makes nextDouble(bound) throw.
        var randomWeight = random.nextDouble(totalWeight);
        var weightSoFar = 0.0;
        for (var loot : items) {
            weightSoFar += loot.getChance();
            if (randomWeight < weightSoFar) {
                return loot;
            }
        }
        // Only reached when no weight accumulates past the draw, such as with an empty list.
        return null;
    }

    /**
     * A null context (no player) means no chance boost. Returns null when nothing can be drawn,
     * such as with an empty list or only zero weights.
     */
    public Loot getRandomItem(DropContext context) {
        var totalWeight = 0.0;
        for (var item : items) {
            // A boost only raises a weight, never lowers it; the same sum is rebuilt in the second
            // loop so the draw stays within the total.
            totalWeight += Math.max(item.getChance(), getChanceBoost(context, item.getChance()));
        }
        // A zero total would make nextDouble(bound) throw, so nothing is drawn then.
        if (totalWeight <= 0) {
            return null;
        }
        var randomWeight = random.nextDouble(totalWeight);
        var weightSoFar = 0.0;
        for (var loot : items) {
            weightSoFar += Math.max(loot.getChance(), getChanceBoost(context, loot.getChance()));
            if (randomWeight < weightSoFar) {
                return loot;
            }
        }
        return null;
    }

    // Boosted chance from the triggering drop's chance boost actions, or 0 if there are none
    private double getChanceBoost(DropContext context, double chance) {
        if (context == null || context.getTriggeringDrop() == null) {
            return 0;
        }
        return context.getTriggeringDrop().getXenithDelegate()
                .map(delegate -> delegate.boostChance(chance))
                .orElse(0.0);
    }
}
