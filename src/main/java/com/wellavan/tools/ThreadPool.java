/*
 * Process-wide singleton wrapping one ThreadPoolExecutor; callers get it through getInstance and
 * pass Runnables to execute, which queue on an unbounded deque.
 */
package com.wellavan.tools;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int corePoolSize = 5;  //线程池的基本大小
    private static final int maximumPoolSize = 8; //线程池最大数量
    private static final int keepAliveTime = 0; //线程活动保持时间
    private ThreadPoolExecutor executor = null;
    private static volatile ThreadPool instance = null;    //使单例变量不能被多个线程缓存

    private ThreadPool() {
        if (executor == null) {
            //LinkedBlockingDeque：一个基于已连接节点的、任选范围的blocking deque
            final LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<>();
            // The deque has no capacity limit, so the executor never adds threads beyond the five
            // core ones; at most five tasks run at once and the rest wait in order.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, deque);
        }
    }

    //double check
    public static ThreadPool getInstance() {
        // The volatile field plus the second null check under the class lock ensure that only one
        // instance is built even when threads race on first use.
        if (instance == null) {
            synchronized (ThreadPool.class) {    //加锁
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    //用线程池执行Runnable
    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private void shutdown() {
        executor.shutdown();
    }
}
