// Stand-in for org.bukkit.block.data.BlockData (Bukkit API), only the members this project calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    String getAsString();

    BlockData clone();
}
