/*
 * Asks in chat for a block drop's break time in seconds, stores it as the mine speed setting, and
 * reopens the drop's settings through the inherited unPrompt.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Break time of the block in seconds (BlockHardness); -1 turns custom mining off.
 */
public class BlockBreakSpeedPrompt extends DropPrompt {

    public BlockBreakSpeedPrompt(Player player, BlockDrop drop) {
        super(player, drop);
    }

    @Override
    public void prompt() {
        super.prompt();
        Chat.tell(getPlayer(), "&aHow many seconds should this block take to mine? &7(-1 to disable)");
    }

    @Override
    public void setValue(String value) {
        Double seconds = parseNumber(value);
        // On a null result nothing is stored and the prompt stays registered, so the next chat
        // line is read as a new answer.
        if (seconds == null) return;
        // Only -1 or a positive value passes: 0 and -0.5 are refused, and 2.5 is stored as given.
        if (seconds != -1 && seconds <= 0) {
            Chat.tell(getPlayer(), "&cInvalid number. &7(More than 0 seconds, or -1)");
            return;
        }
        getDrop().getSettingHolder().set(SettingName.MINE_SPEED, seconds);
        unPrompt(this);
    }
}
