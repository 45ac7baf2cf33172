package app.result.contract

import android.content.Context
import android.content.Intent

// Turns an input into an Intent to launch and parses the returned result into an output;
// a contract may also answer at once without launching anything.
abstract class ActivityResultContract<I, O> {

    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Null means no answer is known, so the intent has to be launched.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    /**
     * Wraps the value so that a null output still differs from having no synchronous result.
     */
    class SynchronousResult<T>(val value: T)

}
