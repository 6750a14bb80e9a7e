/*
 * Contract for objects carrying a boolean dirty flag that callers set and read.
 */
package me.telletor.customdrops.drops;

public interface Dirtyable {
    void setDirty(boolean dirty);
    boolean isDirty();
}
