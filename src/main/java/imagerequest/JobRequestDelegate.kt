/*
 * A request delegate that wraps a coroutine Job. Its lifecycle hooks have empty bodies, so the
 * delegate is identified only by its job.
 */
package imagerequest

import coroutine.Job

internal class JobRequestDelegate(val job: Job) : RequestDelegate {
    override suspend fun awaitResult() {
    }

    override fun complete() {
    }

    override fun release() {
    }

    override fun start() {
    }

    /**
     * Two delegates are equal when they wrap equal jobs. This matches hashCode below, so they act
     * consistently as set members or map keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is JobRequestDelegate && job == other.job
    }

    override fun hashCode(): Int {
        return job.hashCode()
    }

    override fun toString(): String {
        return "BaseRequestDelegate(job=$job)"
    }
}
