// Stand-in for org.bukkit.entity.BlockDisplay (Bukkit API), only the members this project calls.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public interface BlockDisplay extends Display {

    void setBlock(BlockData block);
}
