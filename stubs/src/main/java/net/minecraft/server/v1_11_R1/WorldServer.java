// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the server's world and its main thread; tasks posted
// from other threads wait until the main thread runs them.
package net.minecraft.server.v1_11_R1;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WorldServer extends World {
    private final Thread mainThread;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public WorldServer(Thread mainThread) {
        this.mainThread = mainThread;
    }

    public boolean isMainThread() {
        return Thread.currentThread() == this.mainThread;
    }

    public void postToMainThread(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the posted tasks, on the main thread. */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null;) {
            task.run();
        }
    }
}
