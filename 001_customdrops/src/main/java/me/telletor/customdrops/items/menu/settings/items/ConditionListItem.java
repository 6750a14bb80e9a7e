/*
 * Builds a menu icon for one condition. It shows the condition's class name and its value,
 * prefixed "If" or "If Not" according to the negate flag, then changes its look depending on
 * whether the given drop or loot already holds the condition. The two constructors differ only in
 * which condition holder they check.
 */
package me.telletor.customdrops.items.menu.settings.items;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.ItemBuilder;
import me.telletor.xenithlibrary.condition.domain.AbstractCondition;

import org.bukkit.Material;

public class ConditionListItem extends ItemBuilder {

    public ConditionListItem(AbstractCondition<?, ?> condition, Drop drop) {
        super(Material.LIME_DYE);

        addLoreLines(
                "Type: " + condition.getClass().getSimpleName(),
                (condition.isNegate() ? "Value: &cIf Not " + condition.getValue() : "Value: &aIf " + condition.getValue()),
                ""
        );

        // Membership is tested with contains on the holder's condition set, so it depends on that
        // set's equality rules. On a match the icon turns to red dye with a remove hint; otherwise
        // it stays lime dye with an add hint.
        if (drop.getConditionHolder().getConditionSet().contains(condition)) {
            setName("&c" + condition.getId());
            setMaterial(Material.RED_DYE);
            addLoreLine("&cClick to remove from drop.");
        } else {
            setName("&c" + condition.getId());
            addLoreLine("&aClick to add to drop.");
        }

    }

    public ConditionListItem(AbstractCondition<?, ?> condition, Loot loot) {
        super(Material.LIME_DYE);

        addLoreLines(
                "Type: " + condition.getClass().getSimpleName(),
                (condition.isNegate() ? "Value: &cIf Not " + condition.getValue() : "Value: &aIf " + condition.getValue()),
                ""
        );

        if (loot.getConditionHolder().getConditionSet().contains(condition)) {
            setName("&c" + condition.getId());
            setMaterial(Material.RED_DYE);
            addLoreLine("&cClick to remove from drop.");
        } else {
            setName("&c" + condition.getId());
            addLoreLine("&aClick to add to drop.");
        }

    }

}
