// Stand-in for org.bukkit.block.TileState (Bukkit API), only the members this project calls.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataHolder;

public interface TileState extends BlockState, PersistentDataHolder {
}
