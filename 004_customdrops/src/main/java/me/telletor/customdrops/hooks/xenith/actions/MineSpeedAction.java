package me.telletor.customdrops.hooks.xenith.actions;

import java.util.Map;

import lombok.Getter;

import me.telletor.xenithlibrary.actions.domain.AbstractAction;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * CD:MINE_SPEED_MODIFIER. Its setting "amount" (seconds) is added to a block drop's mine speed
 * through XenithDelegate.getMineSpeed; a negative amount mines faster.
 */
@Getter
public class MineSpeedAction extends AbstractAction {

    /**
     * Read once at construction. Example: 1.5 makes mining take 1.5 seconds longer.
     */
    private final double amount;

    public MineSpeedAction(String id, Map<String, String> settings) {
        super(id, settings);
        // An absent or malformed amount counts as 0.
        this.amount = NumberUtils.toDouble(settings.get("amount"), 0.0D);
    }

    public static MineSpeedAction fromConfig(String id, Map<String, String> settings) {
        return new MineSpeedAction(id, settings);
    }

    /**
     * Nothing to run: the amount is read when mining starts.
     */
    @Override
    public void execute(Player player, Location location) {
    }
}
