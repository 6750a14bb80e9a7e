// Stand-in for BlockHardness's break event (the maker's own plugin; written only from CustomDrops' calls: 004
// BlockDrop treats it as a BlockBreakEvent, 003 BlockHardnessBlockBreakListener reads getBlock()). Fired when
// custom-time mining completes; it has its own HandlerList, so plain BlockBreakEvent listeners do not get it.
package me.telletor.blockhardness.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockBreakEvent;

public class CustomHardnessBlockBreakEvent extends BlockBreakEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public CustomHardnessBlockBreakEvent(Block block, Player player) {
        super(block, player);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
