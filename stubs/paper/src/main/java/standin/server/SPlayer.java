// Server stand-in: an online player (messages printed to the console output, inventory, open view, permissions, exp,
// and a record of the particles the player was shown).
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class SPlayer extends SEntity.SLiving implements Player {
    private final String name;
    private String displayName;
    boolean op, online = true;
    final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final SInventory.Player inventory = new SInventory.Player(this);
    private final SInventory crafting = new SInventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private final SInventory enderChest = new SInventory(this, InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private ItemStack cursor;
    SView view;
    private int totalExp, level;
    private float exp;
    private final List<String> particles = new ArrayList<>();

    SPlayer(StandinServer server, Location location, String name) {
        super(server, location, EntityType.PLAYER, offlineUuid(name));
        this.name = name;
        this.displayName = name;
    }

    static UUID offlineUuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }

    @Override
    public String getName() { return name; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        // Each line is written to the server console through Console.plain and prefixed with the
        // name, instead of being sent to a client as Paper does.
        for (String line : message.split("\n", -1)) server.print("[to " + name + "] " + Console.plain(line));
    }

    @Override
    public boolean isPermissionSet(String perm) { return permissions.containsKey(perm.toLowerCase(Locale.ROOT)); }

    @Override
    public boolean hasPermission(String perm) {
        // A null permission gives false here, where Bukkit throws IllegalArgumentException; an
        // unset permission falls back to op alone, ignoring a registered default such as true,
        // which Bukkit honours.
        if (perm == null) return false;
        Boolean set = permissions.get(perm.toLowerCase(Locale.ROOT));
        return set != null ? set : op;
    }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean value) { op = value; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override
    public void chat(String msg) { server.chat(this, msg); }

    /**
     * Plays nothing, unlike Paper, which sends the sound to this player's client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {}

    // --- inventories ---

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView getOpenInventory() { return view != null ? view : new SView(crafting, this); }

    @Override
    public InventoryView openInventory(Inventory inv) {
        if (view != null) closeInventory();
        SView v = new SView((SInventory) inv, this);
        InventoryOpenEvent event = new InventoryOpenEvent(v);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        view = v;
        v.top.viewers.add(this);
        return v;
    }

    @Override
    public void closeInventory() {
        SView v = view;
        if (v == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(v));
        v.top.viewers.remove(this);
        if (view == v) view = null;
        if (cursor != null && !cursor.getType().isAir()) {
            ItemStack c = cursor;
            cursor = null;
            inventory.addItem(c).values().forEach(rest -> getWorld().dropItemNaturally(getLocation(), rest));
        }
    }

    @Override
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR) : cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType().isAir() ? null : item.clone(); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    // --- experience ---

    private int xpNeeded() { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }

    @Override
    public void giveExp(int amount) {
        exp += (float) amount / xpNeeded();
        totalExp = Math.max(0, totalExp + amount);
        while (exp < 0) {
            float f = exp * xpNeeded();
            if (level > 0) {
                level--;
                exp = 1 + f / xpNeeded();
            } else {
                level = 0;
                exp = 0;
            }
        }
        while (exp >= 1) {
            exp = (exp - 1) * xpNeeded();
            level++;
            exp /= xpNeeded();
        }
    }

    @Override
    public float getExp() { return exp; }

    @Override
    public int getLevel() { return level; }

    @Override
    public int getTotalExperience() { return totalExp; }

    // --- particles shown to this player ---

    void recordParticle(Particle p, double x, double y, double z, int count, Object data) {
        String d = "";
        if (data instanceof Particle.DustTransition t)
            d = " color " + hex(t.getColor()) + " -> " + hex(t.getToColor()) + " size " + t.getSize();
        else if (data instanceof Particle.DustOptions o) d = " color " + hex(o.getColor()) + " size " + o.getSize();
        else if (data instanceof ItemStack i) d = " " + i.getType();
        else if (data instanceof BlockData b) d = " " + b.getMaterial();
        else if (data != null) d = " " + data;
        String line = String.format(Locale.ROOT, "%s at %.2f %.2f %.2f count %d%s", p.getKey().getKey().toUpperCase(Locale.ROOT), x, y, z, count, d);
        synchronized (particles) {
            if (particles.size() < 10000) particles.add(line);
        }
    }

    private static String hex(org.bukkit.Color c) { return String.format("#%06X", c.asRGB()); }

    List<String> takeParticles() {
        synchronized (particles) {
            List<String> out = new ArrayList<>(particles);
            particles.clear();
            return out;
        }
    }

    @Override
    public <T> void spawnParticle(Particle p, double x, double y, double z, int count, double ox, double oy, double oz, double extra, T data) {
        // Only stores a text line for takeParticles; the offsets and extra are dropped and nothing
        // reaches a client, unlike Paper.
        recordParticle(p, x, y, z, count, data);
    }

    @Override
    String describe() { return super.describe().replaceFirst(" PLAYER ", " PLAYER " + name + " "); }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
