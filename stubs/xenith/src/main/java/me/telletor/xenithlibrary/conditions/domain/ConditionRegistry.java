// Stand-in for the Xenith library's ConditionRegistry (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.conditions.domain;

import java.util.Map;

import me.telletor.xenithlibrary.common.ElementStore;
import me.telletor.xenithlibrary.conditions.impl.HoldingCondition;
import me.telletor.xenithlibrary.conditions.impl.PermissionCondition;
import me.telletor.xenithlibrary.conditions.impl.WorldCondition;

import org.bukkit.Material;

/** All static. The library's own types: XENITH:PERMISSION, XENITH:WORLD, XENITH:HOLDING. */
public final class ConditionRegistry {

    private static final ElementStore<AbstractCondition> STORE = new ElementStore<>("condition", "conditions.yml");

    static {
        STORE.registerType("XENITH:PERMISSION", PermissionCondition::new, Material.NAME_TAG);
        STORE.registerType("XENITH:WORLD", WorldCondition::new, Material.GRASS_BLOCK);
        STORE.registerType("XENITH:HOLDING", HoldingCondition::new, Material.IRON_PICKAXE);
    }

    private ConditionRegistry() {
    }

    /** Live, read-only map id -> instance. */
    public static Map<String, AbstractCondition> allInstances() {
        return STORE.instances();
    }

    /** The library's own store (create flow, list, files). */
    public static ElementStore<AbstractCondition> store() {
        return STORE;
    }
}
