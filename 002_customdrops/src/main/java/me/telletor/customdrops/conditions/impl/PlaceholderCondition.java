/*
 * String-valued condition whose constructor takes the expected value first and the id second;
 * execute returns false for any key.
 */
package me.telletor.customdrops.conditions.impl;

import me.telletor.customdrops.conditions.domain.Condition;

public class PlaceholderCondition extends Condition<String, String> {

    public PlaceholderCondition(String expectedValue, String id) {
        super(id, expectedValue);
    }

    @Override
    public boolean execute(String key) {
        return false;
    }
}
