// Stand-in for the Bukkit API's BukkitScheduler: one main thread, and a thread of its own for each async task.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final ExecutorService main = Executors.newSingleThreadExecutor();
    private final List<Thread> async = new CopyOnWriteArrayList<>();

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        async.add(thread);
        thread.start();
    }

    public Future<?> runTask(Plugin plugin, Runnable task) {
        return main.submit(task);
    }

    /** Waits for the tasks queued on the main thread, the async tasks they start and the tasks those queue. */
    public void settle() throws Exception {
        for (int round = 0; round < 2; round++) {
            main.submit(() -> {
            }).get(10, TimeUnit.SECONDS);
            for (Thread thread : async) {
                thread.join(10000);
                async.remove(thread);
            }
        }
    }

    public void shutdown() throws Exception {
        settle();
        main.shutdown();
    }
}
