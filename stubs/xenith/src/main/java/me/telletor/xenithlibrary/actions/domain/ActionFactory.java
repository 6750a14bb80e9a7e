// Stand-in for the Xenith library's action factory (the maker's own; written only from CustomDrops' calls,
// which pass static fromConfig(String id, Map<String, String> settings) methods).
package me.telletor.xenithlibrary.actions.domain;

import java.util.Map;

@FunctionalInterface
public interface ActionFactory {
    AbstractAction create(String id, Map<String, String> settings);
}
