// Stand-in for org.bukkit.block.Skull (Bukkit API), only the members this project calls.
package org.bukkit.block;

import org.bukkit.OfflinePlayer;

public interface Skull extends TileState {
    boolean hasOwner();

    @Deprecated
    String getOwner();

    @Deprecated
    boolean setOwner(String name);

    OfflinePlayer getOwningPlayer();

    void setOwningPlayer(OfflinePlayer player);
}
