// Stand-in for org.bukkit.TreeType (Bukkit API), only the members this project calls.
package org.bukkit;

public enum TreeType {
    TREE, BIG_TREE, REDWOOD, TALL_REDWOOD, BIRCH, JUNGLE, SMALL_JUNGLE, ACACIA, DARK_OAK, CHERRY, MANGROVE, BROWN_MUSHROOM, RED_MUSHROOM
}
