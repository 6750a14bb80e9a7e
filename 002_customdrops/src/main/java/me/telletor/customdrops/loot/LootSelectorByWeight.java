/*
 * Picks one loot entry at random, with a probability proportional to its chance value, using the
 * plugin's shared Random.
 */
package me.telletor.customdrops.loot;

import java.util.List;
import java.util.Random;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.loot.domain.Loot;

public class LootSelectorByWeight {

    private final List<Loot> items;
    private final Random random;

    public LootSelectorByWeight(List<Loot> items) {
        this.items = items;
        this.random = CustomDrops.getInstance().getRandom();
    }

    public Loot getRandomItem() {
        int totalWeight = 0;
        for (Loot item : items) {
            totalWeight += item.getChance();
        }
        // nextInt throws if the total is zero or less, so the list needs a positive total chance.
        // For example, chances of 50 and 30 give a total of 80; a roll of 0 to 49 picks the first
        // entry and a roll of 50 to 79 picks the second.
        int randomWeight = random.nextInt(totalWeight);
        int weightSoFar = 0;
        for (Loot loot : items) {
            weightSoFar += loot.getChance();
            if (randomWeight < weightSoFar) return loot;
        }
        // Reached only if no entry's running total exceeded the roll.
        return null;
    }

}
