// Stand-in for org.bukkit.event.inventory.TradeSelectEvent (Bukkit API), only the members this project calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.MerchantInventory;

public class TradeSelectEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final int index;

    public TradeSelectEvent(InventoryView transaction, int newIndex) {
        super(transaction);
        this.index = newIndex;
    }

    public int getIndex() { return index; }

    @Override
    public MerchantInventory getInventory() { return (MerchantInventory) super.getInventory(); }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
