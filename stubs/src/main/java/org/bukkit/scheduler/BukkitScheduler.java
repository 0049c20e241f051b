// Stand-in for Bukkit's scheduler: a task, whether for the main thread or not, runs right away on the caller's thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    public void runTask(JavaPlugin plugin, Runnable task) {
        task.run();
    }
}
