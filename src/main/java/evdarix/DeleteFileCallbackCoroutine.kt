/*
 * Coroutine block that passes its stored Boolean result to IgnoreBooleanResult; the scope argument
 * is unused.
 */
package evdarix

import app.reader.pdf.IgnoreBooleanResult
import kotlinx.coroutines.CoroutineScope

class DeleteFileCallbackCoroutine(
    val result: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IgnoreBooleanResult.invoke(result)
    }
}
