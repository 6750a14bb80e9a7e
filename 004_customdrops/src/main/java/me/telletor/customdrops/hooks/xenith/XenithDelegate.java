package me.telletor.customdrops.hooks.xenith;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.Getter;

import me.telletor.customdrops.context.DropContext;
import me.telletor.customdrops.hooks.xenith.actions.ChanceBoostAction;
import me.telletor.customdrops.hooks.xenith.actions.MineSpeedAction;
import me.telletor.xenithlibrary.actions.domain.AbstractAction;
import me.telletor.xenithlibrary.actions.domain.ActionRegistry;
import me.telletor.xenithlibrary.actions.domain.ActionHolder;
import me.telletor.xenithlibrary.conditions.domain.ConditionHolder;


/**
 * The Xenith actions and conditions of one drop or loot, held as ids. Ids resolve against the
 * library's instances each time they are used, so actions created or loaded later still apply.
 * Created only while Xenith is hooked.
 */
@Getter
public class XenithDelegate {

    private final ActionHolder actionHolder;
    private final ConditionHolder conditionHolder;

    public XenithDelegate() {
        this(new ActionHolder(), new ConditionHolder());
    }

    private XenithDelegate(ActionHolder actionHolder, ConditionHolder conditionHolder) {
        this.actionHolder = actionHolder;
        this.conditionHolder = conditionHolder;
    }

    /**
     * With no conditions everything passes; otherwise a player is needed and must pass them all.
     */
    public boolean passesConditions(DropContext context) {
        // Checked before the player, so a drop without conditions still passes with no killer.
        if (conditionHolder.getIds().isEmpty()) return true;
        return context.getPlayer()
                .map(player -> conditionHolder.passes(player, context.getDropLocation()))
                .orElse(false);
    }

    /**
     * Without a player (a death with no killer) the actions get null and decide for themselves.
     */
    public void executeActions(DropContext context) {
        actionHolder.execute(context.getPlayer().orElse(null), context.getDropLocation());
    }

    /**
     * The seconds that the held MINE_SPEED_MODIFIER actions add to a block drop's mine speed.
     */
    public double getMineSpeed() {
        // Example: held amounts 1.5 and -0.5 give 1.0. Ids with no registered instance add
        // nothing.
        return heldActions()
                .filter(MineSpeedAction.class::isInstance)
                .mapToDouble(action -> ((MineSpeedAction) action).getAmount())
                .sum();
    }

    /**
     * The chance after every held CHANCE_BOOST action has raised it.
     */
    public double boostChance(double chance) {
        // Example: chance 20 with boosts of 5 and 10 gives 35. The combiner only matters for
        // parallel streams, and this one is sequential.
        return heldActions()
                .filter(ChanceBoostAction.class::isInstance)
                .map(ChanceBoostAction.class::cast)
                .reduce(chance, (boosted, action) -> action.executeAndReturn(boosted), (a, b) -> b);
    }

    public XenithDelegate copy() {
        return new XenithDelegate(actionHolder.copy(), conditionHolder.copy());
    }

    // Saved with the drop or loot as two id lists.

    public List<String> getActionIds() {
        // Copies, so a caller cannot change the holder through the returned list.
        return List.copyOf(actionHolder.getIds());
    }

    public List<String> getConditionIds() {
        return List.copyOf(conditionHolder.getIds());
    }

    public void loadIds(Collection<String> conditionIds, Collection<String> actionIds) {
        // Adds to the ids already held; nothing is cleared first.
        conditionIds.forEach(conditionHolder::add);
        actionIds.forEach(actionHolder::add);
    }

    private Stream<AbstractAction> heldActions() {
        return actionHolder.getIds().stream()
                .map(id -> ActionRegistry.allInstances().get(id))
                .filter(Objects::nonNull);
    }
}
