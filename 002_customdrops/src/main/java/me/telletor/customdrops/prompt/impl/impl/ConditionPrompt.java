/*
 * Completes a condition from the player's next chat message. For a lore condition it takes the
 * text as it is; for a durability condition it takes a whole number. It registers the finished
 * condition with the condition handler and tells the player its id. `prompt()` registers with the
 * prompt handler, so the chat listener routes the message to `setValue`.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemDurabilityCondition;
import me.telletor.customdrops.conditions.impl.impl.itemstackconditions.ItemLoreContainsCondition;
import me.telletor.customdrops.prompt.domain.Prompt;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

public class ConditionPrompt extends Prompt {

    private final Player player;
    private final Condition<?, ?> condition;

    public ConditionPrompt(Player player, Condition<?, ?> condition) {
        super(player);
        this.player = player;
        this.condition = condition;
    }

    @Override
    public void setValue(String message) {
        if (condition instanceof ItemLoreContainsCondition) {
            ItemLoreContainsCondition itemLoreContainsCondition = (ItemLoreContainsCondition) condition;
            // The whole message, spaces included, is stored unchanged.
            itemLoreContainsCondition.setValue(message);
            CustomDrops.getInstance().getConditionHandler().addToMap(itemLoreContainsCondition);
            Chat.tell(player, "&aCondition successfully created! &7(" + itemLoreContainsCondition.getId() + ")");
        } else if (condition instanceof ItemDurabilityCondition) {
            ItemDurabilityCondition itemDurabilityCondition = (ItemDurabilityCondition) condition;
            // A non-integer message is refused and the prompt stays open for another try.
            try {
                // `Integer.valueOf` accepts only whole numbers, so for example `12` works but
                // `12.5` or `abc` is refused.
                itemDurabilityCondition.setValue(Integer.valueOf(message));
            } catch (NumberFormatException e) {
                Chat.tell(player, "&cInvalid number. &7(Whole number)");
                return;
            }
            CustomDrops.getInstance().getConditionHandler().addToMap(itemDurabilityCondition);
            Chat.tell(player, "&aCondition successfully created! &7(" + itemDurabilityCondition.getId() + ")");
        }
        // Also reached for any other condition type, in which case nothing is stored or registered
        // before the prompt closes.
        unPrompt(this);
    }

    @Override
    public void prompt() {
        CustomDrops.getInstance().getPromptHandler().addPrompt(this);
        super.prompt();
    }
}
