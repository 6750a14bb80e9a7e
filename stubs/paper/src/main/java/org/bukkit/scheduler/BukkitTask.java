// Stand-in for org.bukkit.scheduler.BukkitTask (Bukkit API), only the members this project calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
