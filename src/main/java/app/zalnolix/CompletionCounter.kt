package app.zalnolix

import kotlin.jvm.internal.Ref
import reader.boxmodel.BoxModel

// Counts finished requests; once every object has finished, the collected boxes go to the listener.
class CompletionCounter(
    private val complete: Ref.IntRef,
    private val rects: ArrayList<BoxModel>,
    private val objects: List<Any>,
    private val onChanged: BoxesReadyListener
) : () -> ArrayList<BoxModel>? {

    /**
     * Delivers only when the count equals objects.size, so with 3 objects only the third call
     * delivers and later calls return null.
     */
    override fun invoke() = complete.run { element++; element }.let { count ->
        rects.takeIf { count == objects.size }?.apply(onChanged)
    }

}
