/*
 * Keeps conditions in memory by id and syncs them with a conditions file. loadConditions builds a
 * condition for each top-level key of the file, has it read its settings, then registers it;
 * saveConditions writes every registered condition back. removeCondition also clears the
 * condition's file entry and the id from drops.
 */
package me.telletor.customdrops.handlers;

import java.util.HashMap;
import java.util.Map;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.conditions.domain.Condition;
import me.telletor.customdrops.files.impl.ConditionsFile;

public class ConditionHandler {
    private final ConditionsFile conditionsFile;
    private final Map<String, Condition<?, ?>> conditionsMap;

    public ConditionHandler(ConditionsFile conditionsFile) {
        this.conditionsFile = conditionsFile;
        this.conditionsMap = new HashMap<>();
    }

    public Map<String, Condition<?, ?>> getConditionsMap() {
        return this.conditionsMap;
    }

    public void addCondition(Condition<?, ?> condition) {
        // A second condition with the same id replaces the first.
        this.conditionsMap.put(condition.getId(), condition);
    }

    public void removeCondition(String id) {
        this.conditionsMap.remove(id);
        this.conditionsFile.set(id, null);
        // Reaches the drop handler through the plugin instance, so that instance must exist before
        // any removal.
        CustomDrops.getInstance().getDropHandler().removeConditionFromDrops(id);
    }

    public Condition<?, ?> getCondition(String id) {
        return this.conditionsMap.get(id);
    }

    public void saveConditions() {
        this.conditionsMap.values().forEach(this.conditionsFile::saveCondition);
    }

    public void loadConditions() {
        this.conditionsFile.singleLayerKeySet().forEach(id -> {
            Condition<?, ?> condition = this.conditionsFile.getCondition(id);
            condition.load(this.conditionsFile);
            this.addCondition(condition);
        });
    }
}
