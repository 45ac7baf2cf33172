package tile.render

import java.util.concurrent.BlockingQueue
import java.util.concurrent.RunnableFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The tile loader's threads: a submitted tile task comes back as the loader's TileFuture, which
 * its priority queue orders.
 */
internal class TilePoolExecutor(
    corePoolSize: Int,
    maxPoolSize: Int,
    keepAlive: Long,
    unit: TimeUnit,
    queue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory
) : ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAlive, unit, queue, threadFactory) {

    @Suppress("UNCHECKED_CAST")
    override fun <T> newTaskFor(runnable: Runnable, value: T): RunnableFuture<T> =
        TileLoader.TileFuture(runnable as TileLoader.TileTask) as RunnableFuture<T>
}
