// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Server server;
    private Runnable task;

    /**
     * Scheduling twice adds a second task; Bukkit throws IllegalStateException.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        server = plugin.getServer();
        long[] wait = {delay};
        task = () -> {
            if (--wait[0] <= 0) {
                wait[0] = period;
                run();
            }
        };
        server.tasks.add(task);
    }

    public void cancel() {
        server.tasks.remove(task);
    }
}
