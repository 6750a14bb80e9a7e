// Stand-in for org.bukkit.ChunkSnapshot (Bukkit API), only the members this project calls.
package org.bukkit;

public interface ChunkSnapshot {

    Material getBlockType(int x, int y, int z);

}
