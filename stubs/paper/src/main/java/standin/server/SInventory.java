// Server stand-in: a container inventory (chests, plugin menus) and, as subclass, the player inventory.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SInventory implements Inventory {
    protected final ItemStack[] items;
    final InventoryType type;
    final String title;
    private final InventoryHolder holder;
    final List<HumanEntity> viewers = new ArrayList<>();

    public SInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    /** Empty, as on Paper, also for a block that has no item form (it becomes AIR in an inventory). */
    static boolean empty(ItemStack i) { return i == null || i.getType().isAir() || !i.getType().isItem() || i.getAmount() <= 0; }

    @Override
    public int getSize() { return items.length; }

    /** Returns the stored stack itself (a mirror, as CraftBukkit does), or null when the slot is empty. */
    @Override
    public ItemStack getItem(int index) {
        ItemStack i = items[index];
        return empty(i) ? null : i;
    }

    @Override
    public void setItem(int index, ItemStack item) { items[index] = empty(item) ? null : item.clone(); }

    protected int storageSize() { return items.length; }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack item = stacks[n];
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int toAdd = item.getAmount();
            int max = Math.min(item.getMaxStackSize(), 99);
            for (int i = 0; i < storageSize() && toAdd > 0; i++) {
                ItemStack s = getItem(i);
                if (s != null && s.isSimilar(item) && s.getAmount() < max) {
                    int add = Math.min(max - s.getAmount(), toAdd);
                    s.setAmount(s.getAmount() + add);
                    toAdd -= add;
                }
            }
            for (int i = 0; i < storageSize() && toAdd > 0; i++) {
                if (getItem(i) == null) {
                    ItemStack s = item.clone();
                    s.setAmount(Math.min(max, toAdd));
                    toAdd -= s.getAmount();
                    items[i] = s;
                }
            }
            if (toAdd > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toAdd);
                leftover.put(n, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) out[i] = getItem(i);
        return out;
    }

    /**
     * A null material simply yields false in this stub, whereas CraftBukkit rejects it with an
     * IllegalArgumentException.
     */
    @Override
    public boolean contains(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) return true;
        return false;
    }

    @Override
    public boolean contains(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) return true;
        return false;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null) return false;
        return true;
    }

    @Override
    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) items[i] = null;
    }

    @Override
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) items[i] = null;
    }

    @Override
    public void clear(int index) { items[index] = null; }

    @Override
    public void clear() { java.util.Arrays.fill(items, null); }

    @Override
    public List<HumanEntity> getViewers() { return new ArrayList<>(viewers); }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public InventoryHolder getHolder() { return holder; }

    @Override
    public ListIterator<ItemStack> iterator() {
        return new java.util.AbstractList<ItemStack>() {
            @Override
            public ItemStack get(int i) { return getItem(i); }

            @Override
            public ItemStack set(int i, ItemStack s) {
                ItemStack old = getItem(i);
                setItem(i, s);
                return old;
            }

            @Override
            public int size() { return getSize(); }
        }.listIterator();
    }

    /** The 41-slot player inventory: 0-8 hotbar, 9-35 storage, 36-39 boots/leggings/chestplate/helmet, 40 off hand. */
    public static class Player extends SInventory implements PlayerInventory {
        int held = 0;

        Player(HumanEntity owner) { super(owner, InventoryType.PLAYER, 41, "Player"); }

        @Override
        protected int storageSize() { return 36; }

        private int index(EquipmentSlot slot) {
            return switch (slot) {
                case HAND -> held;
                case OFF_HAND -> 40;
                case FEET -> 36;
                case LEGS -> 37;
                case CHEST -> 38;
                case HEAD, BODY -> 39;
            };
        }

        @Override
        public void setItem(EquipmentSlot slot, ItemStack item) { setItem(index(slot), item); }

        /** Never null (AIR when empty), as in Bukkit. */
        @Override
        public ItemStack getItem(EquipmentSlot slot) { return orAir(getItem(index(slot))); }

        static ItemStack orAir(ItemStack i) { return i == null ? new ItemStack(Material.AIR) : i; }

        @Override
        public ItemStack getItemInMainHand() { return orAir(getItem(held)); }

        @Override
        public void setItemInMainHand(ItemStack item) { setItem(held, item); }

        @Override
        public ItemStack getItemInOffHand() { return orAir(getItem(40)); }

        @Override
        public void setItemInOffHand(ItemStack item) { setItem(40, item); }

        @Override
        public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
    }
}
