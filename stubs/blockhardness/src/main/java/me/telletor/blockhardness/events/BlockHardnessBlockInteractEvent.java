// Stand-in for BlockHardness's interact event (the maker's own plugin; written only from CustomDrops' calls:
// 003 BlockHardnessInteractListener reads getPlayer() and getBlock()). Fired on a player's left click on a block.
package me.telletor.blockhardness.events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockHardnessBlockInteractEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Block block;

    public BlockHardnessBlockInteractEvent(Player player, Block block) {
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
