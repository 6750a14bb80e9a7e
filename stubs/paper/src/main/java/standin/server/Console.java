// Server stand-in: the line console (see README "Server stand-in console") and the game actions it performs.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

final class Console {
    private final StandinServer server;

    Console(StandinServer server) { this.server = server; }

    static String plain(String s) { return s == null ? null : ChatColor.stripColor(s); }

    static String item(ItemStack i) {
        if (i == null || i.getType().isAir()) return "AIR";
        ItemMeta m = i.hasItemMeta() ? i.getItemMeta() : null;
        return i.getType() + " x" + i.getAmount() + (m != null && m.hasDisplayName() ? " \"" + plain(m.getDisplayName()) + "\"" : "");
    }

    private static final class Err extends RuntimeException {
        Err(String msg) { super(msg); }
    }

    private void out(String line) { server.print(line); }

    void execute(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        String[] a = trimmed.split("\\s+");
        try {
            dispatch(a[0].toLowerCase(Locale.ROOT), a, a[0].equalsIgnoreCase("tab") ? line.stripLeading() : trimmed);
        } catch (Err | NumberFormatException e) {
            out("error: " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            out("error: missing arguments for '" + a[0] + "' (see help)");
        } catch (RuntimeException e) {
            out("error: " + e);
            for (StackTraceElement s : Arrays.copyOf(e.getStackTrace(), Math.min(12, e.getStackTrace().length))) out("\tat " + s);
        }
    }

    private String rest(String line, int words) {
        String s = line;
        for (int i = 0; i < words; i++) s = s.substring(s.indexOf(' ') + 1).stripLeading();
        return s;
    }

    private void dispatch(String cmd, String[] a, String line) {
        switch (cmd) {
            case "help" -> out("commands: join quit op deop perm gamemode tp cmd tab chat hold give click put close view lore inv setblock break place"
                    + " interact block spawn damage kill breed fish pickup wait items entities particles clearitems plugins say stop");
            case "say" -> out(a.length > 1 ? rest(line, 1) : "");
            case "join" -> {
                if (server.getPlayerExact(a[1]) != null) throw new Err(a[1] + " is already online");
                SPlayer p = server.join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
                out("joined " + p.getName() + (p.isOp() ? " (op)" : ""));
            }
            case "quit" -> {
                server.quit(player(a[1]));
                out("quit " + a[1]);
            }
            case "op", "deop" -> {
                SPlayer p = player(a[1]);
                p.setOp(cmd.equals("op"));
                out(p.getName() + (p.isOp() ? " is now op" : " is no longer op"));
            }
            case "perm" -> {
                SPlayer p = player(a[1]);
                boolean value = a.length < 4 || Boolean.parseBoolean(a[3]);
                p.permissions.put(a[2].toLowerCase(Locale.ROOT), value);
                out(p.getName() + " permission " + a[2] + " = " + value);
            }
            case "gamemode" -> {
                SPlayer p = player(a[1]);
                p.setGameMode(GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)));
                out(p.getName() + " game mode " + p.getGameMode());
            }
            case "tp" -> {
                SPlayer p = player(a[1]);
                p.teleport(new Location(world(a.length > 5 ? a[5] : p.getWorld().getName()), d(a[2]), d(a[3]), d(a[4])));
                out(p.getName() + " at " + pos(p.getLocation()));
            }
            case "cmd" -> {
                String commandLine = rest(line, 2);
                if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
                if (a[1].equalsIgnoreCase("console")) server.dispatchCommand(server.getConsoleSender(), commandLine);
                else server.dispatchCommand(player(a[1]), commandLine);
            }
            case "tab" -> {
                String partial = rest(line, 2);
                List<String> c = server.getCommandMap().tabComplete(a[1].equalsIgnoreCase("console")
                        ? server.getConsoleSender() : player(a[1]), partial.startsWith("/") ? partial.substring(1) : partial);
                out("tab: " + (c == null ? "" : String.join(" ", c)));
            }
            case "chat" -> server.chat(player(a[1]), rest(line, 2));
            case "hold" -> {
                SPlayer p = player(a[1]);
                ItemStack i = new ItemStack(material(a[2]), a.length > 3 && !a[3].contains(":") ? Integer.parseInt(a[3]) : 1);
                for (int k = 3; k < a.length; k++) {
                    if (!a[k].contains(":")) continue;
                    String[] e = a[k].split(":");
                    Enchantment ench = Enchantment.getByKey(NamespacedKey.minecraft(e[0].toLowerCase(Locale.ROOT)));
                    if (ench == null) throw new Err("unknown enchantment " + e[0]);
                    i.addUnsafeEnchantment(ench, Integer.parseInt(e[1]));
                }
                p.getInventory().setItemInMainHand(i);
                out(p.getName() + " holds " + item(i) + (i.getEnchantments().isEmpty() ? "" : " " + enchants(i)));
            }
            case "give" -> {
                SPlayer p = player(a[1]);
                ItemStack i = new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                p.getInventory().addItem(i).values().forEach(r -> p.getWorld().dropItem(p.getLocation(), r));
                out("gave " + item(i) + " to " + p.getName());
            }
            case "click" -> click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left", null);
            case "put" -> click(player(a[1]), Integer.parseInt(a[2]), "left", new ItemStack(material(a[3]), a.length > 4 ? Integer.parseInt(a[4]) : 1));
            case "close" -> {
                SPlayer p = player(a[1]);
                if (p.view == null) out(p.getName() + " has no open inventory");
                else {
                    p.closeInventory();
                    out(p.getName() + " closed the inventory");
                }
            }
            case "view" -> view(player(a[1]));
            case "lore" -> {
                ItemStack i = player(a[1]).getOpenInventory().getItem(Integer.parseInt(a[2]));
                out("slot " + a[2] + ": " + item(i));
                if (i != null && i.hasItemMeta() && i.getItemMeta().hasLore()) i.getItemMeta().getLore().forEach(l -> out("  " + plain(l)));
            }
            case "inv" -> inv(player(a[1]));
            case "setblock" -> {
                Block b = world(a.length > 5 ? a[5] : null).getBlockAt(i(a[1]), i(a[2]), i(a[3]));
                b.setType(material(a[4]));
                out("block " + xyz(b) + " set to " + b.getType());
            }
            case "block" -> {
                Block b = world(a.length > 4 ? a[4] : null).getBlockAt(i(a[1]), i(a[2]), i(a[3]));
                BlockState s = b.getState();
                out("block " + xyz(b) + ": " + b.getType() + (s instanceof org.bukkit.block.Skull sk && sk.hasOwner() ? " owner " + sk.getOwner() : ""));
            }
            case "break" -> breakBlock(player(a[1]), i(a[2]), i(a[3]), i(a[4]));
            case "place" -> place(player(a[1]), i(a[2]), i(a[3]), i(a[4]), material(a[5]));
            case "interact" -> {
                SPlayer p = player(a[1]);
                Block b = p.getWorld().getBlockAt(i(a[3]), i(a[4]), i(a[5]));
                Action action = a[2].equalsIgnoreCase("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                ItemStack hand = p.getInventory().getItemInMainHand();
                PlayerInteractEvent e = new PlayerInteractEvent(p, action, hand.getType().isAir() ? null : hand, b, BlockFace.UP, EquipmentSlot.HAND);
                server.getPluginManager().callEvent(e);
                // Only block clicks are modelled, always on the upper face, whereas the game also
                // fires this event for clicks in the air and reports the face actually clicked.
                out("interact " + action + " " + xyz(b) + " " + b.getType() + (e.useInteractedBlock() == org.bukkit.event.Event.Result.DENY ? ": cancelled" : ""));
            }
            case "spawn" -> {
                EntityType type = EntityType.valueOf(a[1].toUpperCase(Locale.ROOT));
                SpawnReason reason = a.length > 5 ? SpawnReason.valueOf(a[5].toUpperCase(Locale.ROOT)) : SpawnReason.NATURAL;
                SWorld w = world(a.length > 6 ? a[6] : null);
                SEntity e = server.spawn(w, new Location(w, d(a[2]), d(a[3]), d(a[4])), type, reason);
                out(e.isDead() ? "spawn of " + type + " cancelled" : "spawned #" + e.getEntityId() + " " + type + " (" + reason + ")");
            }
            case "damage" -> {
                SPlayer p = player(a[1]);
                SEntity.SLiving target = living(a[2]);
                EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, target, DamageCause.ENTITY_ATTACK, d(a[3]));
                server.getPluginManager().callEvent(e);
                if (e.isCancelled()) {
                    out("damage cancelled");
                    return;
                }
                // The damage event is built from a bare amount with no armor or resistance
                // modifiers, so its final damage equals the typed amount, unlike a hit in the
                // game. It is then capped at the target's current health before being applied.
                target.damage(Math.min(e.getFinalDamage(), target.getHealth()), p);
                report(target);
            }
            case "kill" -> {
                SEntity.SLiving target = living(a[1]);
                if (a.length > 2) {
                    SPlayer p = player(a[2]);
                    EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, target, DamageCause.ENTITY_ATTACK, target.getHealth());
                    server.getPluginManager().callEvent(e);
                    if (e.isCancelled()) {
                        out("damage cancelled");
                        return;
                    }
                    target.damage(target.getHealth(), p);
                } else {
                    target.killer = null;
                    target.setHealth(0);
                }
                report(target);
            }
            case "breed" -> breed(mob(a[1]), mob(a[2]), a.length > 3 ? player(a[3]) : null);
            case "fish" -> fish(player(a[1]), a[2]);
            case "pickup" -> pickup(player(a[1]));
            case "wait", "tick" -> {
                server.tick(Integer.parseInt(a[1]));
                out("waited " + a[1] + " ticks");
            }
            case "items" -> {
                List<String> lines = new ArrayList<>();
                for (SEntity e : sortedEntities()) if (e instanceof SEntity.SItem || e instanceof SEntity.SOrb) lines.add(e.describe());
                if (lines.isEmpty()) out("no dropped items");
                lines.forEach(this::out);
            }
            case "entities" -> {
                List<SEntity> list = sortedEntities();
                if (list.isEmpty()) out("no entities");
                list.forEach(e -> out(e.describe()));
            }
            case "particles" -> {
                List<String> lines = player(a[1]).takeParticles();
                if (lines.isEmpty()) out("no particles shown to " + a[1]);
                lines.forEach(this::out);
            }
            case "clearitems" -> {
                int n = 0;
                for (SEntity e : sortedEntities()) {
                    if (e instanceof SEntity.SItem || e instanceof SEntity.SOrb) {
                        e.remove();
                        n++;
                    }
                }
                out("removed " + n + " dropped items");
            }
            case "plugins" -> {
                Plugin[] plugins = server.getPluginManager().getPlugins();
                out("plugins (" + plugins.length + "):");
                for (Plugin p : plugins) out("  " + p.getDescription().getFullName() + (p.isEnabled() ? "" : " (disabled)"));
            }
            case "stop" -> server.stop();
            default -> out("error: unknown command '" + cmd + "' (see help)");
        }
    }

    // --- parsing ---

    private static int i(String s) { return Integer.parseInt(s); }

    private static double d(String s) { return Double.parseDouble(s); }

    private SPlayer player(String name) {
        SPlayer p = (SPlayer) server.getPlayerExact(name);
        if (p == null) throw new Err("no online player " + name);
        return p;
    }

    private SWorld world(String name) {
        SWorld w = name == null ? server.world("world") : server.world(name);
        if (w == null) w = server.createWorld(name);
        return w;
    }

    private static Material material(String s) {
        Material m = Material.matchMaterial(s);
        if (m == null) throw new Err("unknown material " + s);
        return m;
    }

    private SEntity entity(String id) {
        SEntity e = server.entities.get(Integer.parseInt(id.replace("#", "")));
        if (e == null || e.isDead()) throw new Err("no entity #" + id);
        return e;
    }

    private SEntity.SLiving living(String id) {
        if (!(entity(id) instanceof SEntity.SLiving l)) throw new Err("entity #" + id + " is not living");
        return l;
    }

    private SEntity.SMob mob(String id) {
        if (!(entity(id) instanceof SEntity.SMob m)) throw new Err("entity #" + id + " is not a mob");
        return m;
    }

    private List<SEntity> sortedEntities() {
        List<SEntity> list = new ArrayList<>();
        for (org.bukkit.World w : server.getWorlds()) for (Entity e : w.getEntities()) list.add((SEntity) e);
        list.sort((x, y) -> Integer.compare(x.getEntityId(), y.getEntityId()));
        return list;
    }

    private static String xyz(Block b) { return b.getX() + " " + b.getY() + " " + b.getZ(); }

    private static String pos(Location l) { return String.format(Locale.ROOT, "%.1f %.1f %.1f %s", l.getX(), l.getY(), l.getZ(), l.getWorld().getName()); }

    private static String enchants(ItemStack i) {
        List<String> out = new ArrayList<>();
        i.getEnchantments().forEach((e, l) -> out.add(e.getKey().getKey().toUpperCase(Locale.ROOT) + ":" + l));
        return String.join(" ", out);
    }

    private static String list(Collection<ItemStack> items) {
        if (items.isEmpty()) return "nothing";
        List<String> out = new ArrayList<>();
        for (ItemStack i : items) out.add(item(i));
        return String.join(", ", out);
    }

    // --- game actions ---

    private void breakBlock(SPlayer p, int x, int y, int z) {
        Block b = p.getWorld().getBlockAt(x, y, z);
        Material type = b.getType();
        if (type.isAir()) throw new Err("no block at " + x + " " + y + " " + z);
        ItemStack tool = p.getInventory().getItemInMainHand();
        boolean creative = p.getGameMode() == GameMode.CREATIVE;
        BlockBreakEvent e = new BlockBreakEvent(b, p);
        if (!creative) e.setExpToDrop(Vanilla.blockExp(type, tool));
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            out("break " + type + " at " + xyz(b) + ": cancelled");
            return;
        }
        List<ItemStack> drops = creative ? List.of() : Vanilla.blockDrops(b, tool);
        b.setType(Material.AIR);
        if (e.isDropItems()) for (ItemStack d : drops) b.getWorld().dropItemNaturally(b.getLocation(), d);
        // A single orb holds all of the exp here, whereas the game splits larger amounts over
        // several orbs.
        if (e.getExpToDrop() > 0) ((SWorld) b.getWorld()).add(new SEntity.SOrb(server, b.getLocation().add(0.5, 0.5, 0.5), e.getExpToDrop()));
        out("broke " + type + " at " + xyz(b) + ": drops " + (e.isDropItems() ? list(drops) : "none (drop items off)") + "; exp " + e.getExpToDrop());
    }

    private void place(SPlayer p, int x, int y, int z, Material type) {
        if (!type.isBlock()) throw new Err(type + " is not a block");
        Block b = p.getWorld().getBlockAt(x, y, z);
        BlockState replaced = b.getState();
        ItemStack hand = p.getInventory().getItemInMainHand();
        // Unlike the game, the player need not hold the block: with another item in hand, a fresh
        // single item is used and nothing is taken from the inventory.
        boolean fromHand = hand.getType() == type;
        ItemStack used = fromHand ? hand.clone() : new ItemStack(type);
        used.setAmount(1);
        b.setType(type);
        if (used.getItemMeta() instanceof SkullMeta sm && sm.hasOwner() && b.getState() instanceof org.bukkit.block.Skull skull) {
            skull.setOwner(sm.getOwner());
            skull.update(true);
        }
        // The block placed against is always the one below, and canBuild starts as true, so only a
        // plugin can refuse the placement. The game uses the clicked block and its own build
        // rules.
        BlockPlaceEvent e = new BlockPlaceEvent(b, replaced, b.getRelative(BlockFace.DOWN), used, p, true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled() || !e.canBuild()) {
            replaced.update(true);
            out("place " + type + " at " + xyz(b) + ": cancelled");
            return;
        }
        if (fromHand && p.getGameMode() != GameMode.CREATIVE) {
            hand.setAmount(hand.getAmount() - 1);
            if (hand.getAmount() <= 0) p.getInventory().setItemInMainHand(null);
        }
        out("placed " + type + " at " + xyz(b));
    }

    private void report(SEntity.SLiving target) {
        EntityDeathEvent death = server.lastDeath();
        if (target.isDead() && death != null && death.getEntity() == target) {
            out("#" + target.getEntityId() + " " + target.getType() + " died" + (target.getKiller() != null ? " (killed by " + target.getKiller().getName() + ")" : "")
                    + ": drops " + list(death.getDrops()) + "; exp " + death.getDroppedExp());
        } else if (death != null && death.getEntity() == target && death.isCancelled()) {
            out("#" + target.getEntityId() + " " + target.getType() + " death cancelled");
        } else {
            out(String.format(Locale.ROOT, "#%d %s health %.1f/%.1f", target.getEntityId(), target.getType(), target.getHealth(), target.getMaxHealth()));
        }
    }

    private void breed(SEntity.SMob mother, SEntity.SMob father, SPlayer breeder) {
        // Unlike the game, the parents need only share a type: neither must be an adult or in love
        // mode, and no breeding food is required.
        if (mother.getType() != father.getType()) throw new Err("cannot breed " + mother.getType() + " with " + father.getType());
        SWorld w = (SWorld) mother.getWorld();
        SEntity.SMob child = new SEntity.SMob(server, mother.getLocation(), mother.getType());
        ItemStack food = breeder == null ? null : breeder.getInventory().getItemInMainHand();
        // The exp offered to plugins is fixed at 1, whereas the game picks a random amount for
        // each breeding.
        EntityBreedEvent e = new EntityBreedEvent(child, mother, father, breeder, food == null || food.getType().isAir() ? null : food.clone(), 1);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            out("breeding cancelled");
            return;
        }
        if (!server.addMob(w, child, SpawnReason.BREEDING)) {
            out("spawn of the child cancelled");
            return;
        }
        if (e.getExperience() > 0) w.add(new SEntity.SOrb(server, mother.getLocation(), e.getExperience()));
        out("bred #" + mother.getEntityId() + " and #" + father.getEntityId() + ": child #" + child.getEntityId() + " " + child.getType() + "; exp " + e.getExperience());
    }

    private void fish(SPlayer p, String what) {
        Location eye = p.getLocation();
        double yaw = Math.toRadians(eye.getYaw());
        Location hookLoc = eye.clone().add(-Math.sin(yaw) * 2, 0, Math.cos(yaw) * 2);
        SWorld w = (SWorld) p.getWorld();
        SEntity.SHook hook = w.add(new SEntity.SHook(server, hookLoc, p));
        SEntity caught;
        PlayerFishEvent.State state;
        if (what.toLowerCase(Locale.ROOT).startsWith("entity:")) {
            String t = what.substring(7);
            caught = t.matches("#?\\d+") ? entity(t) : server.spawn(w, hookLoc, EntityType.valueOf(t.toUpperCase(Locale.ROOT)), SpawnReason.NATURAL);
            if (caught.isDead()) throw new Err("the caught entity's spawn was cancelled");
            state = PlayerFishEvent.State.CAUGHT_ENTITY;
        } else {
            caught = new SEntity.SItem(server, hookLoc.clone(), new ItemStack(material(what)));
            state = PlayerFishEvent.State.CAUGHT_FISH;
        }
        hook.setHookedEntity(caught);
        PlayerFishEvent e = new PlayerFishEvent(p, caught, hook, EquipmentSlot.HAND, state);
        // A caught fish gives a fixed 3 exp here; the game gives a random amount.
        if (state == PlayerFishEvent.State.CAUGHT_FISH) e.setExpToDrop(3);
        server.getPluginManager().callEvent(e);
        hook.remove();
        if (e.isCancelled()) {
            out("fish " + state + ": cancelled");
            return;
        }
        if (caught instanceof SEntity.SItem item) {
            // The caught item appears at the player and is picked up at once, whereas in the game
            // it is pulled toward the player and collected on contact.
            item.location = p.getLocation();
            w.add(item);
            if (e.getExpToDrop() > 0) p.giveExp(e.getExpToDrop());
            out("fished " + item(item.getItemStack()) + " (" + state + "); exp " + e.getExpToDrop());
            pickup(p, item);
        } else {
            caught.teleport(p.getLocation());
            out("fished #" + caught.getEntityId() + " " + caught.getType() + " (" + state + ")");
        }
    }

    private void pickup(SPlayer p) {
        int n = 0;
        // Items and orbs are collected from a box 8 blocks out sideways and 4 up and down around
        // the player, far wider than the game's pickup on contact.
        for (Entity e : p.getNearbyEntities(8, 4, 8)) {
            if (e instanceof SEntity.SItem item && pickup(p, item)) n++;
            else if (e instanceof SEntity.SOrb orb) {
                p.giveExp(orb.getExperience());
                out(p.getName() + " picked up " + orb.getExperience() + " exp");
                orb.remove();
                n++;
            }
        }
        if (n == 0) out("nothing to pick up near " + p.getName());
    }

    private boolean pickup(SPlayer p, SEntity.SItem item) {
        if (item.isDead()) return false;
        ItemStack stack = item.getItemStack();
        if (stack == null || stack.getType().isAir()) return false;
        // The remaining count passed to the event is always 0, even when the inventory cannot take
        // the whole stack. The game passes the amount that would be left over.
        EntityPickupItemEvent e = new EntityPickupItemEvent(p, item, 0);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            out(p.getName() + " pickup of " + item(stack) + " cancelled");
            return false;
        }
        var rest = p.getInventory().addItem(item.getItemStack());
        if (rest.isEmpty()) item.remove();
        else item.setItemStack(rest.get(0));
        out(p.getName() + " picked up " + item(stack));
        return true;
    }

    // --- inventory views ---

    private void view(SPlayer p) {
        if (p.view == null) {
            out(p.getName() + " has no open inventory");
            return;
        }
        Inventory top = p.view.getTopInventory();
        out("title: \"" + plain(p.view.getTitle()) + "\" (" + top.getType() + ", " + top.getSize() + " slots)");
        for (int s = 0; s < top.getSize(); s++) {
            ItemStack i = top.getItem(s);
            if (i != null) out("slot " + s + ": " + item(i));
        }
        if (!p.getItemOnCursor().getType().isAir()) out("cursor: " + item(p.getItemOnCursor()));
    }

    private void inv(SPlayer p) {
        Inventory inv = p.getInventory();
        out(p.getName() + " inventory (held slot " + ((SInventory.Player) p.getInventory()).held + "):");
        for (int s = 0; s < inv.getSize(); s++) {
            ItemStack i = inv.getItem(s);
            if (i != null) out("slot " + s + ": " + item(i) + (i.getEnchantments().isEmpty() ? "" : " " + enchants(i)));
        }
        if (!p.getItemOnCursor().getType().isAir()) out("cursor: " + item(p.getItemOnCursor()));
        out(String.format(Locale.ROOT, "xp: level %d, progress %.2f, total %d", p.getLevel(), p.getExp(), p.getTotalExperience()));
    }

    /** A click on a raw slot of the open view (the player's own inventory view when none is open); with a console item,
     *  the item is put on the cursor first and placed by a left click. */
    private void click(SPlayer p, int raw, String how, ItemStack consoleItem) {
        SView v = (SView) p.getOpenInventory();
        if (raw < 0 || raw >= v.countSlots()) throw new Err("slot " + raw + " is outside the view (0-" + (v.countSlots() - 1) + ")");
        // Only left, right and shift clicks are modelled; number keys, drops, double clicks and
        // the middle button end in an error here.
        ClickType click = switch (how.toLowerCase(Locale.ROOT)) {
            case "left" -> ClickType.LEFT;
            case "right" -> ClickType.RIGHT;
            case "shift_left", "shift" -> ClickType.SHIFT_LEFT;
            case "shift_right" -> ClickType.SHIFT_RIGHT;
            default -> throw new Err("unknown click " + how);
        };
        if (consoleItem != null) p.setItemOnCursor(consoleItem);
        ItemStack current = v.getItem(raw);
        ItemStack cursor = p.getItemOnCursor().getType().isAir() ? null : p.getItemOnCursor();
        InventoryAction action = action(click, current, cursor, v, raw);
        InventoryClickEvent e = new InventoryClickEvent(v, v.getSlotType(raw), raw, click, action);
        server.getPluginManager().callEvent(e);
        String result;
        if (e.isCancelled()) {
            result = "cancelled";
            if (consoleItem != null && p.getItemOnCursor().equals(consoleItem)) p.setItemOnCursor(null);
        } else if (p.getOpenInventory() != v && p.view != null) {
            result = "view changed";
        } else {
            perform(p, v, raw, action);
            result = "done";
        }
        String open = p.view == null ? "no open inventory" : "open \"" + plain(p.view.getTitle()) + "\"";
        out("click " + p.getName() + " slot " + raw + " " + click + " " + action + ": " + result + "; cursor " + item(p.getItemOnCursor()) + "; " + open);
    }

    private static InventoryAction action(ClickType click, ItemStack current, ItemStack cursor, SView v, int raw) {
        if (click.isShiftClick()) return current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        if (current == null && cursor == null) return InventoryAction.NOTHING;
        if (cursor == null) return click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        if (current == null) return click.isRightClick() ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
        if (!current.isSimilar(cursor)) return InventoryAction.SWAP_WITH_CURSOR;
        int room = current.getMaxStackSize() - current.getAmount();
        if (room <= 0) return InventoryAction.NOTHING;
        if (click.isRightClick()) return InventoryAction.PLACE_ONE;
        return cursor.getAmount() <= room ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
    }

    /** The plain vanilla move for an uncancelled click. */
    private static void perform(SPlayer p, SView v, int raw, InventoryAction action) {
        ItemStack current = v.getItem(raw);
        ItemStack cursor = p.getItemOnCursor().getType().isAir() ? null : p.getItemOnCursor().clone();
        switch (action) {
            case PICKUP_ALL -> {
                p.setItemOnCursor(current.clone());
                v.setItem(raw, null);
            }
            case PICKUP_HALF -> {
                int take = (current.getAmount() + 1) / 2;
                ItemStack c = current.clone();
                c.setAmount(take);
                p.setItemOnCursor(c);
                ItemStack left = current.clone();
                left.setAmount(current.getAmount() - take);
                v.setItem(raw, left.getAmount() > 0 ? left : null);
            }
            case PLACE_ALL, PLACE_SOME, PLACE_ONE -> {
                int have = current == null ? 0 : current.getAmount();
                int room = cursor.getMaxStackSize() - have;
                int move = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), room);
                ItemStack placed = cursor.clone();
                placed.setAmount(have + move);
                v.setItem(raw, placed);
                cursor.setAmount(cursor.getAmount() - move);
                p.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
            }
            case SWAP_WITH_CURSOR -> {
                v.setItem(raw, cursor);
                p.setItemOnCursor(current.clone());
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory from = v.getInventory(raw);
                Inventory to = from == v.getTopInventory() ? v.getBottomInventory() : v.getTopInventory();
                // In a crafting view, a shift click adds the item back to the inventory it came
                // from. The game instead moves items of the player's inventory between the hotbar
                // and the main storage.
                if (v.isCrafting()) to = from;
                ItemStack moving = current.clone();
                v.setItem(raw, null);
                var rest = to.addItem(moving);
                if (!rest.isEmpty()) v.setItem(raw, rest.get(0));
            }
            default -> { }
        }
    }
}
