/*
 * Adapts the shared dispatcher to Executor by forwarding each runnable to its holder's
 * backgroundExecutor.
 */
package app.executor;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        MainThreadDispatcher.getInstance().handlerHolder.backgroundExecutor.execute(runnable);
    }
}
