/*
 * A fixed pool: core and maximum size both equal threads, the queue is unbounded so extra tasks
 * wait, and idle threads, core ones included, end after 30 seconds.
 */
package com.jk.inventory.threadpoolmanager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ad SDK's pool of worker threads.
 */
public class PoolThread extends ThreadPoolExecutor {
    public PoolThread(int threads) {
        super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
