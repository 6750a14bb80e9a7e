// Server stand-in: the BukkitScheduler. Sync tasks run on the main thread in tick(); async tasks run on a small pool.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class SScheduler implements BukkitScheduler {
    private final StandinServer server;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final Map<Integer, Task> all = new java.util.concurrent.ConcurrentHashMap<>();
    private final AtomicInteger asyncBusy = new AtomicInteger();
    private final AtomicInteger threads = new AtomicInteger();
    final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread - " + threads.incrementAndGet());
        t.setDaemon(true);
        return t;
    });
    private volatile long tick;

    SScheduler(StandinServer server) { this.server = server; }

    long currentTick() { return tick; }

    final class Task implements BukkitTask {
        final int id = ids.getAndIncrement();
        final Plugin plugin;
        final boolean sync;
        Runnable body;
        final long period;
        long nextRun;
        volatile boolean cancelled, running;

        Task(Plugin plugin, boolean sync, long delay, long period) {
            this.plugin = plugin;
            this.sync = sync;
            this.period = period;
            this.nextRun = tick + delay;
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public Plugin getOwner() { return plugin; }

        @Override
        public boolean isSync() { return sync; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() { cancelTask(id); }

        void execute() {
            running = true;
            try {
                body.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Plugin " + plugin.getDescription().getFullName() + " generated an exception while executing task " + id, t);
            } finally {
                running = false;
                if (period <= 0 || cancelled) all.remove(id);
            }
        }
    }

    private Task schedule(Plugin plugin, Object body, boolean sync, long delay, long period) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (body == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        if (delay < 0) delay = 0;
        if (period == 0) period = 1;
        else if (period < -1) period = -1;
        Task task = new Task(plugin, sync, delay, period);
        if (body instanceof Runnable r) task.body = r;
        else {
            @SuppressWarnings("unchecked")
            Consumer<? super BukkitTask> c = (Consumer<? super BukkitTask>) body;
            task.body = () -> c.accept(task);
        }
        all.put(task.id, task);
        if (!sync && delay == 0 && period == -1) {
            submit(task);
            return task;
        }
        synchronized (tasks) {
            tasks.put(task.id, task);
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

    /** Advances one tick: runs the due sync tasks here and hands the due async tasks to the pool. */
    void tick() {
        tick++;
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : tasks.values()) if (!t.cancelled && t.nextRun <= tick) due.add(t);
            for (Task t : due) {
                if (t.period > 0) t.nextRun = tick + t.period;
                else tasks.remove(t.id);
            }
        }
        due.sort(Comparator.comparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.sync) t.execute();
            else submit(t);
        }
    }

    /** Waits (up to 30 s) until no async task is running or queued. */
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

    boolean isWorkerThread() { return Thread.currentThread().getName().startsWith("Craft Scheduler Thread"); }

    void shutdown() {
        synchronized (tasks) {
            tasks.values().forEach(t -> t.cancelled = true);
            tasks.clear();
            all.values().forEach(t -> t.cancelled = true);
            all.clear();
        }
        pool.shutdown();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, -1).id; }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, period).id;
    }

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        CompletableFuture<T> future = new CompletableFuture<>();
        schedule(plugin, (Runnable) () -> {
            try {
                future.complete(task.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        }, true, 0, -1);
        return future;
    }

    @Override
    public void cancelTask(int taskId) {
        synchronized (tasks) {
            Task t = tasks.remove(taskId);
            if (t != null) t.cancelled = true;
        }
        cancelledRunning(taskId);
    }

    private void cancelledRunning(int taskId) {
        Task t = all.remove(taskId);
        if (t != null) t.cancelled = true;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (tasks) {
            tasks.values().removeIf(t -> {
                if (t.plugin.equals(plugin)) t.cancelled = true;
                return t.cancelled;
            });
        }
        all.values().removeIf(t -> {
            if (t.plugin.equals(plugin)) t.cancelled = true;
            return t.cancelled;
        });
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        Task t = all.get(taskId);
        return t != null && t.running;
    }

    @Override
    public boolean isQueued(int taskId) {
        synchronized (tasks) {
            return tasks.containsKey(taskId);
        }
    }

    @Override
    public List<BukkitTask> getPendingTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    private BukkitTask track(Task t) { return t; }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return track(schedule(plugin, task, true, 0, -1)); }

    @Override
    public void runTask(Plugin plugin, Consumer<? super BukkitTask> task) { track(schedule(plugin, task, true, 0, -1)); }

    @Override
    public BukkitTask runTask(Plugin plugin, BukkitRunnable task) { return task.runTask(plugin); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return track(schedule(plugin, task, false, 0, -1)); }

    @Override
    public void runTaskAsynchronously(Plugin plugin, Consumer<? super BukkitTask> task) { track(schedule(plugin, task, false, 0, -1)); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, BukkitRunnable task) { return task.runTaskAsynchronously(plugin); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return track(schedule(plugin, task, true, delay, -1)); }

    @Override
    public void runTaskLater(Plugin plugin, Consumer<? super BukkitTask> task, long delay) { track(schedule(plugin, task, true, delay, -1)); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, BukkitRunnable task, long delay) { return task.runTaskLater(plugin, delay); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return track(schedule(plugin, task, false, delay, -1)); }

    @Override
    public void runTaskLaterAsynchronously(Plugin plugin, Consumer<? super BukkitTask> task, long delay) {
        track(schedule(plugin, task, false, delay, -1));
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, BukkitRunnable task, long delay) {
        return task.runTaskLaterAsynchronously(plugin, delay);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return track(schedule(plugin, task, true, delay, period));
    }

    @Override
    public void runTaskTimer(Plugin plugin, Consumer<? super BukkitTask> task, long delay, long period) {
        track(schedule(plugin, task, true, delay, period));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, BukkitRunnable task, long delay, long period) { return task.runTaskTimer(plugin, delay, period); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return track(schedule(plugin, task, false, delay, period));
    }

    @Override
    public void runTaskTimerAsynchronously(Plugin plugin, Consumer<? super BukkitTask> task, long delay, long period) {
        track(schedule(plugin, task, false, delay, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, BukkitRunnable task, long delay, long period) {
        return task.runTaskTimerAsynchronously(plugin, delay, period);
    }
}
