// Server stand-in: the BukkitScheduler. Sync tasks run on the main thread in tick(); async tasks run on a small pool.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class SScheduler implements BukkitScheduler {
    private final StandinServer server;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Task> queued = new LinkedHashMap<>();
    private final Map<Integer, Task> live = new ConcurrentHashMap<>();
    private final AtomicInteger asyncBusy = new AtomicInteger();
    private final AtomicInteger threads = new AtomicInteger();
    /**
     * A fixed pool of four threads, so at most four async tasks run at once, while Paper's async
     * pool grows as tasks arrive.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread - " + threads.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private volatile long tick;

    SScheduler(StandinServer server) { this.server = server; }

    long currentTick() { return tick; }

    private final class Task implements BukkitTask {
        final int id = ids.getAndIncrement();
        final Plugin plugin;
        final boolean sync;
        final Runnable body;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
            this.plugin = plugin;
            this.body = body;
            this.sync = sync;
            this.period = period;
            this.nextRun = tick + delay;
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelTask(id); }

        void execute() {
            try {
                body.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Plugin " + plugin.getDescription().getFullName() + " generated an exception while executing task " + id, t);
            } finally {
                if (period <= 0) live.remove(id);
            }
        }
    }

    private Task schedule(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (body == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, body, sync, Math.max(0, delay), period == 0 ? 1 : Math.max(-1, period));
        live.put(task.id, task);
        if (!sync && delay <= 0 && period == -1) submit(task);
        else synchronized (queued) {
            queued.put(task.id, task);
        }
        return task;
    }

    private void submit(Task task) {
        asyncBusy.incrementAndGet();
        try {
            pool.execute(() -> {
                try {
                    if (!task.cancelled) task.execute();
                } finally {
                    asyncBusy.decrementAndGet();
                }
            });
        } catch (RuntimeException e) {
            asyncBusy.decrementAndGet();
        }
    }

    /** Advances one tick: runs the due sync tasks here (in the order they were scheduled) and hands the due async ones to the pool. */
    void tick() {
        tick++;
        List<Task> due = new ArrayList<>();
        synchronized (queued) {
            for (Task t : queued.values()) if (!t.cancelled && t.nextRun <= tick) due.add(t);
            for (Task t : due) {
                if (t.period > 0) t.nextRun = tick + t.period;
                else queued.remove(t.id);
            }
        }
        due.sort(Comparator.comparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.sync) t.execute();
            else submit(t);
        }
    }

    /** Waits (up to 30 s) until no async task is running or queued on the pool. */
    void awaitIdle() {
        long end = System.currentTimeMillis() + 30_000;
        while (asyncBusy.get() > 0) {
            if (System.currentTimeMillis() > end) {
                server.print("[Server] WARNING: async tasks still running after 30 s");
                return;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    void shutdown() {
        synchronized (queued) {
            queued.clear();
        }
        live.values().forEach(t -> t.cancelled = true);
        live.clear();
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    @Override
    public void cancelTask(int taskId) {
        synchronized (queued) {
            queued.remove(taskId);
        }
        Task t = live.remove(taskId);
        if (t != null) t.cancelled = true;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(live.values())) if (t.plugin.equals(plugin)) cancelTask(t.id);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, -1); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, -1); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, false, delay, -1); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, true, delay, period); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, period);
    }
}
