// Stand-in for the Xenith library's ActionType (the maker's own; written only from CustomDrops' calls).
package me.telletor.xenithlibrary.actions.domain;

import org.bukkit.Material;

/** A type id (without namespace), the factory making its instances and its menu icon. */
public class ActionType {

    private final String id;
    private final ActionFactory factory;
    private final Material icon;

    public ActionType(String id, ActionFactory factory, Material icon) {
        this.id = id;
        this.factory = factory;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public ActionFactory getFactory() {
        return factory;
    }

    public Material getIcon() {
        return icon;
    }
}
