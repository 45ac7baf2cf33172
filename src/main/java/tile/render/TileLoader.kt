package tile.render

import pdf.tiles.PdfTileRenderer.PdfTile
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.FutureTask
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/**
 * Runs the zoomed pages' tile renders on background threads, the lowest priority number first, and
 * keeps the renders queued or under way so that a tile's render can be cancelled.
 */
internal class TileLoader {

    val corePoolSize = 2

    val maxPoolSize = 2

    val queue: BlockingQueue<Runnable> = PriorityBlockingQueue()

    val threadFactory = ThreadFactory { runnable -> Thread(runnable, "tile-render").apply { isDaemon = true } }

    var executor = TilePoolExecutor(corePoolSize, maxPoolSize, 30L, KEEP_ALIVE_UNIT, queue, threadFactory)

    /** The renders queued or under way. */
    val runningTiles: MutableList<TileFuture> = CopyOnWriteArrayList()

    /** The tiles whose render has started and was not cancelled since. */
    val launchedTiles: MutableSet<PdfTile> = ConcurrentHashMap.newKeySet()

    /** Stops the tile's render: a queued one never starts, one under way sees itself cancelled. */
    fun cancelTile(tile: PdfTile) {
        launchedTiles.remove(tile)
        for (future in runningTiles.filter { it.tile == tile }) {
            future.cancel(true)
            runningTiles.remove(future)
        }
    }

    /** A tile's render, queued by its priority. */
    class TileTask(val priority: Int, val tile: PdfTile, val action: Runnable) : Runnable {
        override fun run() = action.run()
    }

    class TileFuture(val task: TileTask) : FutureTask<PdfTile>(task, task.tile), Comparable<TileFuture> {
        val tile: PdfTile
            get() = task.tile

        override fun compareTo(other: TileFuture) = task.priority.compareTo(other.task.priority)
    }

    companion object {
        val KEEP_ALIVE_UNIT = TimeUnit.SECONDS
    }
}
