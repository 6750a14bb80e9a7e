// Stand-in for the Xenith library's ActionRegistry (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.actions.domain;

import java.util.Map;

import me.telletor.xenithlibrary.actions.impl.CommandAction;
import me.telletor.xenithlibrary.actions.impl.MessageAction;
import me.telletor.xenithlibrary.common.ElementStore;

import org.bukkit.Material;

/** All static. Types are keyed "NAMESPACE:ID"; the library's own are XENITH:MESSAGE and XENITH:COMMAND. */
public final class ActionRegistry {

    public static final String NAMESPACE = "XENITH";
    private static final ElementStore<AbstractAction> STORE = new ElementStore<>("action", "actions.yml");

    static {
        registerType(new ActionType("MESSAGE", MessageAction::new, Material.PAPER), NAMESPACE);
        registerType(new ActionType("COMMAND", CommandAction::new, Material.COMMAND_BLOCK), NAMESPACE);
    }

    private ActionRegistry() {
    }

    public static void registerType(ActionType type, String namespace) {
        STORE.registerType(namespace + ":" + type.getId(), type.getFactory()::create, type.getIcon());
    }

    /** Creates the saved instances whose type was registered after the library loaded them. */
    public static void loadThirdParty() {
        STORE.resolveWaiting();
    }

    /** Live, read-only map id -> instance. */
    public static Map<String, AbstractAction> allInstances() {
        return STORE.instances();
    }

    /** The library's own store (create flow, list, files). */
    public static ElementStore<AbstractAction> store() {
        return STORE;
    }
}
