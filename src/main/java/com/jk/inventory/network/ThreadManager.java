/*
 * Creates one three-thread PoolThread lazily and under a lock, so first callers that race share
 * the same pool; execute makes sure it exists and then queues the task.
 */
package com.jk.inventory.network;

import com.jk.inventory.threadpoolmanager.PoolThread;

/**
 * Runs the ad SDK's downloads on its pool.
 */
public class ThreadManager {
    private static PoolThread pool;

    public static synchronized void initThreadPool() {
        if (pool == null) {
            pool = new PoolThread(3);
        }
    }

    public static void execute(Runnable runnable) {
        initThreadPool();
        pool.execute(runnable);
    }
}
