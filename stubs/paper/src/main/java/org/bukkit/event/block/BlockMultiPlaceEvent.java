// Stand-in for org.bukkit.event.block.BlockMultiPlaceEvent (Bukkit API), only the members this project calls.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockMultiPlaceEvent extends BlockPlaceEvent {
    private final List<BlockState> states;

    public BlockMultiPlaceEvent(List<BlockState> states, Block clicked, ItemStack itemInHand, Player thePlayer, boolean canBuild) {
        // The hand stays null here; Bukkit's six-argument form sets HAND.
        super(states.get(0).getBlock(), states.get(0), clicked, itemInHand, thePlayer, canBuild, null);
        this.states = List.copyOf(states);
    }

    public List<BlockState> getReplacedBlockStates() { return states; }
}
