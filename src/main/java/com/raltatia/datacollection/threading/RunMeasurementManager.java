package com.raltatia.datacollection.threading;

import android.os.Looper;
import android.os.Process;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunMeasurementManager {

    /**
     * Two threads per processor plus one, e.g. 4 processors give 9.
     */
    public static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    public static final TimeUnit timeUnit = TimeUnit.SECONDS;

    public final ThreadPoolExecutor executor;

    public RunMeasurementManager() {
        // No core threads, and idle threads end after 60 s. The SynchronousQueue holds nothing, so
        // once maxPoolSize threads are busy a new task is rejected and dropped by the catch below.
        executor = new ThreadPoolExecutor(
                0,
                maxPoolSize,
                60L,
                timeUnit,
                new SynchronousQueue<Runnable>(),
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    }

    public static RunMeasurementManager getInstance() {
        return RunMeasurementManager.SingletonHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        new StringBuilder()
                .append("start() called with: runnable = [")
                .append(runnable)
                .append("] From thread: ")
                .append(Thread.currentThread().getId())
                .append(" isMainThread [")
                .append(Looper.myLooper() == Looper.getMainLooper())
                .append("]")
                .toString();

        // On API 18 and 19 each runnable gets its own new thread instead of the pool.
        if (DeviceApi.getInstance().isJellyBeanMr2() || DeviceApi.getInstance().isKitkat()) {
            Thread thread = new Thread(runnable);
            thread.setName("MEAS_API18_THR");
            try {
                thread.start();
            } catch (IllegalThreadStateException ignored) {
                //thread can start only once
            }
            return;
        }

        try {
            // executor state is read before and after submitting
            executor.getPoolSize();
            executor.getCorePoolSize();
            executor.getActiveCount();

            executor.submit(runnable);

            executor.getPoolSize();
            executor.getCorePoolSize();
            executor.getActiveCount();

        } catch (NullPointerException | RejectedExecutionException e) {
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final RunMeasurementManager INSTANCE = new RunMeasurementManager();
    }
}
