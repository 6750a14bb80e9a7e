// Stand-in for org.bukkit.event.inventory.DragType (Bukkit API), only the members this project calls.
package org.bukkit.event.inventory;

public enum DragType { SINGLE, EVEN }
