/*
 * Base class for detectors that use a DetectorTaskQueue. Construction takes a reference on the
 * queue and submits a no-op task with a cancellation token; a failure of that task is logged as a
 * preload error. close also runs on a lifecycle ON_DESTROY event when the object is registered as
 * an observer. It acts only once: it cancels the token and enqueues a release step on the same
 * executor.
 */
package mlkit.vision.common;

import mlcommon.DispatchHolder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import visiontask.DetectorTaskQueue;

@KeepForSdk
public class MobileVisionBase<DetectionResultT> implements Closeable, LifecycleObserver {
    public static final GmsLogger LOGGER = new GmsLogger("MobileVisionBase", "");
    /**
     * Set by the first close, so later calls, including a lifecycle close after a manual one,
     * return at once.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final DetectorTaskQueue taskQueue;
    public final CancellationTokenSource cancellationTokenSource;
    public final Executor executor;

    @KeepForSdk
    public MobileVisionBase(DetectorTaskQueue detectorTaskQueue, Executor executor) {
        this.taskQueue = detectorTaskQueue;
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        this.cancellationTokenSource = cancellationTokenSource;
        this.executor = executor;
        // The reference count is raised before the preload task is submitted; close requires it to
        // still be positive.
        detectorTaskQueue.refCount.incrementAndGet();
        detectorTaskQueue.submit(executor, NullResultCallable.INSTANCE, cancellationTokenSource.getToken()).addOnFailureListener(PreloadFailureListener.INSTANCE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override // java.io.Closeable
    @KeepForSdk
    public synchronized void close() {
        if (this.closed.getAndSet(true)) {
            return;
        }
        // The token was handed to the preload submission, so cancelling it applies to that task.
        this.cancellationTokenSource.cancel();
        DetectorTaskQueue detectorTaskQueue = this.taskQueue;
        Executor executor = this.executor;
        // Throws IllegalStateException when no reference remains.
        Preconditions.checkState(detectorTaskQueue.refCount.get() > 0);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        DispatchHolder dispatchHolder = new DispatchHolder(detectorTaskQueue, taskCompletionSource);
        detectorTaskQueue.queue.enqueue(dispatchHolder, executor);
        taskCompletionSource.getTask();
    }
}
