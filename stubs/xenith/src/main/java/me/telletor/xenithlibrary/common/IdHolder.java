// Stand-in for the Xenith library (the maker's own; written only from CustomDrops' calls): the id list both holders share.
package me.telletor.xenithlibrary.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ids a drop or a loot holds; ids that no instance resolves to are kept and skipped. */
public abstract class IdHolder {

    protected final List<String> ids = new ArrayList<>();

    public void add(String id) {
        if (!ids.contains(id)) ids.add(id);
    }

    public void remove(String id) {
        ids.remove(id);
    }

    public boolean contains(String id) {
        return ids.contains(id);
    }

    public List<String> getIds() {
        return Collections.unmodifiableList(ids);
    }
}
