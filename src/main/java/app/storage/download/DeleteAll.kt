/*
 * Deletes through the manager's file storage, then sends the result to onResult on the Main
 * dispatcher, or any thrown exception to onError on the scope's own dispatcher.
 */
package app.storage.download

import app.kiosk2.ActionDispatcher
import app.serializers.DispatchLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import evdarix.DeleteFileErrorHandler

suspend fun deleteAll(
    scope: CoroutineScope,
    fileManager: AbstractFileManager,
    request: DispatchLambda,
    onResult: ActionDispatcher,
    onError: DeleteFileErrorHandler
) {
    // runCatching also catches CancellationException, which then reaches onError.
    runCatching {
        fileManager.fileStorage.delete(request)
    }.onSuccess { result ->
        scope.launch(Dispatchers.Main) {
            onResult(result)
        }
    }.onFailure { fileStorageError ->
        scope.launch { onError(fileStorageError) }
    }
}
