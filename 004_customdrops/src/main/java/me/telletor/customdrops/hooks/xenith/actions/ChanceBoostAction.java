package me.telletor.customdrops.hooks.xenith.actions;

import java.util.Map;

import lombok.Getter;

import me.telletor.xenithlibrary.actions.domain.AbstractAction;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * CD:CHANCE_BOOST. Its setting "amount" is added to a loot's chance when LootSelectorByWeight
 * weighs the loot of a drop or loot holding this action.
 */
@Getter
public class ChanceBoostAction extends AbstractAction {

    /**
     * Read once at construction; a later change to the settings map does not reach it.
     */
    private final double amount;

    public ChanceBoostAction(String id, Map<String, String> settings) {
        super(id, settings);
        // An absent or malformed amount counts as 0.
        this.amount = NumberUtils.toDouble(settings.get("amount"), 0.0D);
    }

    public static ChanceBoostAction fromConfig(String id, Map<String, String> settings) {
        return new ChanceBoostAction(id, settings);
    }

    public double executeAndReturn(double chance) {
        // Example: chance 20 with amount 5 gives 25. A negative amount lowers the chance, and
        // nothing here keeps it at 0 or above.
        return chance + amount;
    }

    /**
     * Nothing to run: the boost is read when the loot is picked.
     */
    @Override
    public void execute(Player player, Location location) {
    }
}
