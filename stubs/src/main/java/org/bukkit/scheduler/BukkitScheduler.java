// Stand-in for Bukkit's scheduler: a task for the main thread runs right away on the caller's thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    public void runTask(JavaPlugin plugin, Runnable task) {
        task.run();
    }
}
