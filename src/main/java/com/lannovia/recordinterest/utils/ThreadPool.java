/*
 * Provides one process-wide executor with three worker threads, created lazily through a holder
 * class; tasks are handed to it with addThreadTask.
 */
package com.lannovia.recordinterest.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPool {

    private static final int MAX_COUNT = 3;

    private ThreadPoolExecutor threadPool;

    private ThreadPool() {
        // Core and maximum size are both 3, and the queue is unbounded, so a fourth task waits in
        // the queue instead of adding a thread.
        threadPool = new ThreadPoolExecutor(MAX_COUNT, MAX_COUNT, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPool self() {
        return ThreadPoolHolder.mInstance;
    }

    /**
     * The holder class is initialized on the first self() call, and class initialization
     * guarantees a single instance.
     */
    static class ThreadPoolHolder{static ThreadPool mInstance=new ThreadPool();}

    public synchronized void addThreadTask(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
