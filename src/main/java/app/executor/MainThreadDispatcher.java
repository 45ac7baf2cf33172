/*
 * Provides one process-wide dispatcher that checks whether the caller is on the Android main
 * thread and posts runnables to a main-looper handler kept in an ExecutorHolder. getInstance
 * builds the instance on first use, and post builds the handler on its first call.
 */
package app.executor;

import android.os.Looper;

import tasks.BaseTaskExecutor;

public final class MainThreadDispatcher extends BaseTaskExecutor {
    public static volatile MainThreadDispatcher instance = null;
    public static final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    public final ExecutorHolder handlerHolder;

    public MainThreadDispatcher() {
        this.handlerHolder = new ExecutorHolder();
    }

    /**
     * Compares the main looper's thread with the current thread; reading the holder does not
     * change the result.
     */
    public final boolean isMainThread() {
        this.handlerHolder.getClass();
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void post(Runnable runnable) {
        ExecutorHolder executorHolder = this.handlerHolder;
        // The main-thread handler is created lazily with double-checked locking.
        if (executorHolder.mainHandler == null) {
            synchronized (executorHolder.lock) {
                if (executorHolder.mainHandler == null) {
                    executorHolder.mainHandler = ExecutorHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        executorHolder.mainHandler.post(runnable);
    }

    public static MainThreadDispatcher getInstance() {
        // The volatile read lets later calls skip the lock once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadDispatcher.class) {
            if (instance == null) {
                instance = new MainThreadDispatcher();
            }
        }
        return instance;
    }
}
