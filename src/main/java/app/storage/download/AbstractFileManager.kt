/*
 * Base for file managers that hold a FileStorage and act as their own coroutine scope, with
 * PublicFileManager adding a REST client. Every read of coroutineContext cancels the current job
 * and installs a fresh one on the Default dispatcher, so each new launch cancels coroutines
 * started from earlier contexts.
 */
package app.storage.download

import app.rest.DefaultRestClient
import app.util.CoroutineScopes
import fr.priralin.kmm.core.storage.file.FileStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class AbstractFileManager(
    internal val fileStorage: FileStorage,
) : CoroutineScope {

    private val cache: LinkedHashMap<String, Any> = linkedMapOf()
    private var job: Job = CoroutineScopes.createJob()

    class PublicFileManager(
        internal val restClient: DefaultRestClient,
        fileStorage: FileStorage,
    ) : AbstractFileManager(fileStorage)

    override val coroutineContext: CoroutineContext
        get() {
            // The isCancelled check avoids cancelling a job twice before it is replaced.
            if (!job.isCancelled) job.cancel()
            job = CoroutineScopes.createJob()
            return Dispatchers.Default + job
        }
}
