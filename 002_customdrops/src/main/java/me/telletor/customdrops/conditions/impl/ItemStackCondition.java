/*
 * Base for conditions tested against an item stack; by default an item passes only when it equals
 * the stored value.
 */
package me.telletor.customdrops.conditions.impl;

import me.telletor.customdrops.conditions.domain.Condition;

import org.bukkit.inventory.ItemStack;

public class ItemStackCondition<T> extends Condition<T, ItemStack> {

    protected ItemStackCondition(String id, T value) {
        super(id, value);
    }

    @Override
    public boolean execute(ItemStack key) {
        return key.equals(getValue());
    }
}
