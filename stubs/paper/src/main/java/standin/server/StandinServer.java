// Server stand-in: the Server, its plugin loading, worlds, players and output, and the test harness
// (start(dir) with manual ticking, run(line), tick(n), output(), stop()).
package standin.server;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandinServer implements Server {
    private final Path dir;
    private final boolean manual;
    private final PrintStream echo;
    private final List<String> output = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Minecraft.standin." + System.identityHashCode(this));
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final SimplePluginManager pluginManager = new SimplePluginManager(this, commandMap);
    final SScheduler scheduler = new SScheduler(this);
    private final Map<String, SWorld> worlds = new LinkedHashMap<>();
    final Map<String, SPlayer> players = new LinkedHashMap<>();
    final Map<Integer, SEntity> entities = new ConcurrentHashMap<>();
    private final AtomicInteger entityIds = new AtomicInteger(1);
    private final Console console = new Console(this);
    private final ConsoleCommandSender consoleSender = new ConsoleSender(this);
    private volatile Thread mainThread;
    private final LinkedBlockingQueue<Runnable> mainQueue = new LinkedBlockingQueue<>();
    private volatile boolean stopped;
    private Thread tickThread;

    private StandinServer(Path dir, boolean manual, PrintStream echo) {
        this.dir = dir;
        this.manual = manual;
        this.echo = echo;
        this.mainThread = Thread.currentThread();
        logger.setUseParentHandlers(false);
        logger.addHandler(new OutputHandler());
        // Only this one world exists at start, where a default server also creates its nether and
        // end worlds.
        worlds.put("world", new SWorld(this, "world"));
    }

    /** Starts a server for tests: ticks advance only on tick(n) or the console's "wait n". */
    public static StandinServer start(Path serverDir) { return start(serverDir, true, null); }

    static StandinServer start(Path serverDir, boolean manual, PrintStream echo) {
        StandinServer server = new StandinServer(serverDir, manual, echo);
        Bukkit.setServer(server);
        server.load();
        if (!manual) server.startTicking();
        return server;
    }

    private void load() {
        File plugins = dir.resolve("plugins").toFile();
        plugins.mkdirs();
        print("[Server] Starting stand-in server (Paper " + getBukkitVersion() + ") in " + dir.toAbsolutePath().normalize());
        loadWorlds();
        Plugin[] loaded = pluginManager.loadPlugins(plugins);
        // Every plugin is enabled here after the worlds load, whatever its plugin.yml load
        // setting, while a real server enables STARTUP plugins before it loads the worlds.
        for (Plugin p : loaded) pluginManager.enablePlugin(p);
        pluginManager.callEvent(new ServerLoadEvent(ServerLoadEvent.LoadType.STARTUP));
        print("[Server] Done (" + loaded.length + " plugins)");
    }

    private void startTicking() {
        tickThread = new Thread(() -> {
            mainThread = Thread.currentThread();
            long next = System.nanoTime();
            while (!stopped) {
                Runnable r;
                while ((r = mainQueue.poll()) != null) r.run();
                if (stopped) break;
                scheduler.tick();
                next += 50_000_000L;
                long sleep = next - System.nanoTime();
                if (sleep > 0) {
                    try {
                        Runnable job = mainQueue.poll(sleep, java.util.concurrent.TimeUnit.NANOSECONDS);
                        if (job != null) job.run();
                    } catch (InterruptedException e) {
                        break;
                    }
                } else {
                    next = System.nanoTime();
                }
            }
        }, "Server thread");
        // Set before the thread runs, so a console line that comes first already goes to the server thread.
        mainThread = tickThread;
        tickThread.start();
    }

    /** Runs one console line (on the main thread) and returns the lines it printed. */
    public List<String> run(String consoleLine) {
        int start;
        synchronized (output) {
            start = output.size();
        }
        if (manual) {
            mainThread = Thread.currentThread();
            console.execute(consoleLine);
        } else if (consoleLine.trim().startsWith("wait ") || consoleLine.trim().equals("stop")) {
            console.execute(consoleLine);
        } else {
            onMain(() -> console.execute(consoleLine));
        }
        synchronized (output) {
            return new ArrayList<>(output.subList(Math.min(start, output.size()), output.size()));
        }
    }

    void onMain(Runnable r) {
        if (Thread.currentThread() == mainThread || stopped) {
            r.run();
            return;
        }
        java.util.concurrent.CompletableFuture<Void> done = new java.util.concurrent.CompletableFuture<>();
        mainQueue.add(() -> {
            try {
                r.run();
            } finally {
                done.complete(null);
            }
        });
        done.join();
    }

    /** Advances n ticks; in test mode waits after each tick until the async work is idle. */
    public void tick(int n) {
        if (!manual) {
            long target = scheduler.currentTick() + n;
            while (scheduler.currentTick() < target && !stopped) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
            return;
        }
        mainThread = Thread.currentThread();
        for (int i = 0; i < n; i++) {
            scheduler.tick();
            scheduler.awaitIdle();
        }
    }

    /** Every line printed so far. */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public boolean isStopped() { return stopped; }

    /** Disables the plugins in reverse order and stops the server. */
    public void stop() {
        if (stopped) return;
        Runnable shutdown = () -> {
            print("[Server] Stopping the server");
            for (SPlayer p : new ArrayList<>(players.values())) if (p.online) quit(p);
            pluginManager.disablePlugins();
            saveWorlds();
            scheduler.shutdown();
            pluginManager.clearPlugins();
            stopped = true;
            print("[Server] Stopped");
        };
        if (manual) {
            mainThread = Thread.currentThread();
            shutdown.run();
        } else {
            onMain(shutdown);
            stopped = true;
            try {
                if (tickThread != null && tickThread != Thread.currentThread()) tickThread.join(5000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        if (Bukkit.getServer() == this) Bukkit.setServer(null);
    }

    /** The worlds' blocks, tile data and PDCs (custom-block-data lives in chunk PDCs) are kept in {@code <serverDir>/worlds.dat}. */
    @SuppressWarnings("unchecked")
    private void loadWorlds() {
        Path file = dir.resolve("worlds.dat");
        if (!Files.exists(file)) return;
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(Files.newInputStream(file))) {
            Map<String, Map<String, Object>> data = (Map<String, Map<String, Object>>) in.readObject();
            data.forEach((name, w) -> createWorld(name).load(w));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not load " + file, e);
        }
    }

    private void saveWorlds() {
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        worlds.forEach((name, w) -> data.put(name, w.save()));
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(Files.newOutputStream(dir.resolve("worlds.dat")))) {
            out.writeObject(data);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not save the worlds", e);
        }
    }

    // --- output ---

    void print(String line) {
        synchronized (output) {
            output.add(line);
            if (echo != null) echo.println(line);
        }
    }

    private final class OutputHandler extends Handler {
        private final SimpleFormatter formatter = new SimpleFormatter();

        @Override
        public void publish(LogRecord r) {
            String msg = formatter.formatMessage(r);
            print(r.getLevel() == Level.INFO ? msg : "[" + r.getLevel().getName() + "] " + msg);
            for (Throwable t = r.getThrown(); t != null; t = t.getCause()) {
                print((t == r.getThrown() ? "" : "Caused by: ") + t);
                StackTraceElement[] trace = t.getStackTrace();
                for (int i = 0; i < Math.min(trace.length, 12); i++) print("\tat " + trace[i]);
                if (trace.length > 12) print("\t... " + (trace.length - 12) + " more");
            }
        }

        @Override
        public void flush() {}

        @Override
        public void close() {}
    }

    // --- world, entity and player actions used by the console ---

    int nextEntityId() { return entityIds.getAndIncrement(); }

    long currentTick() { return scheduler.currentTick(); }

    SWorld world(String name) { return worlds.get(name == null ? "world" : name); }

    /** Spawns an entity; living non-players fire CreatureSpawnEvent with the reason (null = CUSTOM). */
    SEntity spawn(SWorld world, Location loc, EntityType type, SpawnReason reason) {
        Location l = loc.clone();
        l.setWorld(world);
        SEntity e;
        if (type == EntityType.ITEM || type == EntityType.PLAYER || type == EntityType.FISHING_BOBBER || type == EntityType.UNKNOWN)
            throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        if (type == EntityType.EXPERIENCE_ORB) e = new SEntity.SOrb(this, l, 0);
        else if (type == EntityType.BLOCK_DISPLAY) e = new SEntity.SBlockDisplay(this, l);
        else if (type == EntityType.ITEM_DISPLAY) e = new SEntity.SItemDisplay(this, l);
        else if (type == EntityType.TEXT_DISPLAY) e = new SEntity.STextDisplay(this, l);
        else if (type == EntityType.ARMOR_STAND) e = new SEntity.SLiving(this, l, type, UUID.randomUUID());
        else if (type.isAlive()) e = new SEntity.SMob(this, l, type);
        else e = new SEntity(this, l, type);
        if (e instanceof SEntity.SMob mob) {
            addMob(world, mob, reason);
            return mob;
        }
        return world.add(e);
    }

    /** Fires CreatureSpawnEvent and adds the mob unless cancelled (then it stays dead). */
    boolean addMob(SWorld world, SEntity.SMob mob, SpawnReason reason) {
        CreatureSpawnEvent event = new CreatureSpawnEvent(mob, reason == null ? SpawnReason.CUSTOM : reason);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            mob.dead = true;
            return false;
        }
        world.add(mob);
        return true;
    }

    private volatile EntityDeathEvent lastDeath;

    EntityDeathEvent lastDeath() { return lastDeath; }

    /** A living entity died (health reached 0): EntityDeathEvent, then its drops and exp unless cancelled. */
    EntityDeathEvent die(SEntity.SLiving living, Player killer) {
        // A dying player fires no PlayerDeathEvent and keeps its place with full health, unlike a
        // real server, which fires that event and respawns the player.
        if (living instanceof SPlayer p) {
            print("[Server] " + p.getName() + " died");
            p.health = p.getMaxHealth();
            return null;
        }
        living.dead = true;
        living.killer = killer;
        EntityDeathEvent event = new EntityDeathEvent(living, Vanilla.mobDrops(living.getType()), killer != null ? Vanilla.mobExp(living.getType()) : 0);
        lastDeath = event;
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            living.dead = false;
            living.health = living.getMaxHealth();
            return event;
        }
        Location l = living.getLocation();
        for (ItemStack drop : event.getDrops()) if (drop != null && !drop.getType().isAir()) l.getWorld().dropItemNaturally(l, drop);
        if (event.getDroppedExp() > 0) ((SWorld) l.getWorld()).add(new SEntity.SOrb(this, l, event.getDroppedExp()));
        living.remove();
        return event;
    }

    SPlayer join(String name, boolean op) {
        SPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        if (p == null) {
            p = new SPlayer(this, new Location(world("world"), 0.5, 64, 0.5), name);
            players.put(name.toLowerCase(Locale.ROOT), p);
        }
        p.online = true;
        p.dead = false;
        if (op) p.op = true;
        ((SWorld) p.getWorld()).add(p);
        PlayerJoinEvent event = new PlayerJoinEvent(p, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) print("[Server] " + Console.plain(event.getJoinMessage()));
        return p;
    }

    void quit(SPlayer p) {
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game");
        pluginManager.callEvent(event);
        p.online = false;
        SWorld w = (SWorld) p.getWorld();
        synchronized (w) {
            w.entities.remove(p.getEntityId());
        }
        entities.remove(p.getEntityId());
        if (event.getQuitMessage() != null) print("[Server] " + Console.plain(event.getQuitMessage()));
    }

    /** Player chat as on a real server: AsyncPlayerChatEvent off the main thread, then PlayerChatEvent if anyone listens. */
    void chat(SPlayer player, String message) {
        if (message.startsWith("/")) {
            dispatchCommand(player, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new HashSet<>(getOnlinePlayers()));
        // Only the Bukkit chat events fire here; Paper's AsyncChatEvent, which a real Paper server
        // calls, is never called.
        Thread t = new Thread(() -> pluginManager.callEvent(event), "Async Chat Thread - " + player.getName());
        t.setDaemon(true);
        t.start();
        try {
            t.join(10_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A real server sets no such limit; here listeners that run past 10 s lose the chat line,
        // though their thread goes on running.
        if (t.isAlive()) {
            print("[Server] WARNING: AsyncPlayerChatEvent still running after 10 s; chat line dropped");
            return;
        }
        if (event.isCancelled()) return;
        String format = event.getFormat(), msg = event.getMessage();
        if (PlayerChatEvent.getHandlerList().getRegisteredListeners().length != 0) {
            PlayerChatEvent sync = new PlayerChatEvent(player, msg, format, event.getRecipients());
            pluginManager.callEvent(sync);
            if (sync.isCancelled()) return;
            format = sync.getFormat();
            msg = sync.getMessage();
        }
        print("[chat] " + Console.plain(String.format(format, player.getDisplayName(), msg)));
    }

    OfflinePlayer offlinePlayer(String name) {
        SPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        if (p != null) return p;
        UUID id = SPlayer.offlineUuid(name);
        return new OfflinePlayer() {
            @Override
            public boolean isOnline() { return false; }

            @Override
            public String getName() { return name; }

            @Override
            public UUID getUniqueId() { return id; }

            @Override
            public Player getPlayer() { return null; }

            @Override
            public boolean isOp() { return false; }

            // Setting op on a player never seen is ignored and isOp stays false, whereas a real
            // server adds that name to its operator list.
            @Override
            public void setOp(boolean value) {}

            @Override
            public boolean equals(Object o) { return o instanceof OfflinePlayer op && op.getUniqueId().equals(id); }

            @Override
            public int hashCode() { return id.hashCode(); }
        };
    }

    // --- Server ---

    @Override
    public String getBukkitVersion() { return "1.21.4-R0.1-SNAPSHOT"; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        String lower = name.toLowerCase(Locale.ROOT);
        // The first online player whose name starts with the prefix wins, in order of first join,
        // unlike CraftBukkit, which picks the match with the shortest name.
        for (Player p : getOnlinePlayers()) if (p.getName().toLowerCase(Locale.ROOT).startsWith(lower)) return p;
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        SPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null && p.online ? p : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player p : getOnlinePlayers()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /**
     * Names match case-sensitively here, whereas CraftBukkit looks worlds up by their lower-cased
     * name.
     */
    @Override
    public World getWorld(String name) { return worlds.get(name); }

    @Override
    public World getWorld(UUID uid) {
        for (SWorld w : worlds.values()) if (w.getUID().equals(uid)) return w;
        return null;
    }

    SWorld createWorld(String name) { return worlds.computeIfAbsent(name, n -> new SWorld(this, n)); }

    @Override
    public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public CommandMap getCommandMap() { return commandMap; }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commandMap.getCommand(name) instanceof PluginCommand c ? c : null;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return consoleSender; }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender instanceof Player p) {
            // For a Player sender every dispatch fires PlayerCommandPreprocessEvent and follows
            // its edits or cancel, unlike CraftBukkit, whose dispatchCommand skips that event and
            // fires it only for commands a player types.
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, "/" + commandLine);
            pluginManager.callEvent(event);
            if (event.isCancelled()) return true;
            commandLine = event.getMessage().substring(1);
        }
        try {
            if (commandMap.dispatch(sender, commandLine)) return true;
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        } catch (CommandException ex) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", ex.getCause() != null ? ex.getCause() : ex);
            return false;
        }
    }

    @Override
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) { return createInventory(owner, type, type.getDefaultTitle()); }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        if (type == InventoryType.CHEST) return createInventory(owner, 27, title);
        return new SInventory(owner, type, type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle()); }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        return new SInventory(owner, InventoryType.CHEST, size, title);
    }

    /** The console as a command sender: its messages are printed as they are. */
    private static final class ConsoleSender implements ConsoleCommandSender {
        private final StandinServer server;

        ConsoleSender(StandinServer server) { this.server = server; }

        @Override
        public void sendMessage(String message) {
            if (message != null) for (String line : message.split("\n", -1)) server.print(Console.plain(line));
        }

        @Override
        public void sendMessage(String... messages) {
            for (String m : messages) sendMessage(m);
        }

        @Override
        public Server getServer() { return server; }

        @Override
        public String getName() { return "CONSOLE"; }

        /**
         * Reports every permission as set, where a real console reports only those explicitly set
         * on it.
         */
        @Override
        public boolean isPermissionSet(String name) { return true; }

        /**
         * Grants every permission, also one declared with default false, which a real console,
         * being an operator, is denied.
         */
        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }

        @Override
        public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
    }
}
