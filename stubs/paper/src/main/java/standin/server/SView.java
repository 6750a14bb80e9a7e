// Server stand-in: an open InventoryView (top inventory + the player's inventory), with Bukkit's raw slot numbering.
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class SView implements InventoryView {
    final SInventory top;
    private final SInventory.Player bottom;
    private final SPlayer player;
    private String title;

    SView(SInventory top, SPlayer player) {
        this.top = top;
        this.bottom = (SInventory.Player) player.getInventory();
        this.player = player;
        this.title = top.title;
    }

    boolean isCrafting() { return top.getType() == InventoryType.CRAFTING; }

    @Override
    public Inventory getTopInventory() { return top; }

    @Override
    public Inventory getBottomInventory() { return bottom; }

    @Override
    public HumanEntity getPlayer() { return player; }

    @Override
    public InventoryType getType() { return top.getType(); }

    @Override
    public void setItem(int slot, ItemStack item) {
        Inventory inv = getInventory(slot);
        if (inv != null) inv.setItem(convertSlot(slot), item);
        else if (item != null) player.getWorld().dropItemNaturally(player.getLocation(), item);
    }

    @Override
    public ItemStack getItem(int slot) {
        Inventory inv = getInventory(slot);
        return inv == null ? null : inv.getItem(convertSlot(slot));
    }

    @Override
    public void setCursor(ItemStack item) { player.setItemOnCursor(item); }

    @Override
    public ItemStack getCursor() { return player.getItemOnCursor(); }

    @Override
    public Inventory getInventory(int rawSlot) {
        // Not every bad slot is rejected: a raw slot at or past countSlots() gives null, and a
        // negative other than -1 and OUTSIDE maps to the top inventory, while Bukkit throws
        // IllegalArgumentException for both.
        if (rawSlot == OUTSIDE || rawSlot == -1 || rawSlot >= countSlots()) return null;
        if (isCrafting()) return rawSlot < 5 ? top : bottom;
        return rawSlot < top.getSize() ? top : bottom;
    }

    @Override
    public int convertSlot(int rawSlot) {
        if (isCrafting()) {
            if (rawSlot < 5) return rawSlot;
            if (rawSlot < 9) return 39 - (rawSlot - 5);
            if (rawSlot < 36) return rawSlot;
            if (rawSlot < 45) return rawSlot - 36;
            return 40;
        }
        if (rawSlot < top.getSize()) return rawSlot;
        int slot = rawSlot - top.getSize();
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    int countSlots() { return isCrafting() ? 46 : top.getSize() + 36; }

    @Override
    public SlotType getSlotType(int slot) {
        if (slot < 0 || slot >= countSlots()) return SlotType.OUTSIDE;
        if (isCrafting()) {
            if (slot == 0) return SlotType.RESULT;
            if (slot < 5) return SlotType.CRAFTING;
            if (slot < 9) return SlotType.ARMOR;
            return slot >= 36 && slot < 45 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        }
        if (slot < top.getSize()) return SlotType.CONTAINER;
        return slot - top.getSize() >= 27 ? SlotType.QUICKBAR : SlotType.CONTAINER;
    }

    @Override
    public String getTitle() { return title; }

}
