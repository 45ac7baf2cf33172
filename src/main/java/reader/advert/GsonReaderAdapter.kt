/*
 * Plays two roles depending on what value holds. Built from Gson, it parses a JSON stream with a
 * TypeAdapter. Built around a ReaderSession, it decides whether to show the page advert.
 * showAdvertIfNeeded suspends until one branch resumes it: at once when adverts can't open, the
 * duration is not positive, or the ad was already presented, and otherwise once the product
 * request calls PageAdCallback or ErrorCallback.
 */
package reader.advert

import androidx.fragment.app.FragmentManager
import app.network4.ResponseParser
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.InputStreamReader
import kotlin.coroutines.resume

// value holds a TypeAdapter when built from Gson, or a ReaderSession otherwise.
internal class GsonReaderAdapter(val value: Any) : ResponseParser<Any> {
    constructor(gson: Gson, token: TypeToken<*>) : this(gson.getAdapter(token))

    constructor(type: Class<*>, gson: Gson) : this(gson.getAdapter(TypeToken.get(type)))

    /**
     * Valid only when value holds a TypeAdapter.
     */
    override fun parse(reader: InputStreamReader): Any? = (value as TypeAdapter<*>).read(JsonReader(reader))

    suspend fun showAdvertIfNeeded(fragmentManager: FragmentManager) =
        suspendCancellableCoroutine<Unit> { continuation ->
            with(value as ReaderSession) {
                // A null listener counts as not allowed.
                if (readerListener?.canOpenAdvert() == true) {
                    if ((readerSettings.advertDurationInSeconds ?: 0) > 0) {
                        // A missing repository counts as already presented, so no product is
                        // requested.
                        val hasSeenPageAd = pageAdRepository?.didPresentPageAd ?: true
                        if (!hasSeenPageAd) {
                            productRepository.getProduct(
                                PageAdCallback(fragmentManager, continuation),
                                ErrorCallback(continuation)
                            )
                        } else continuation.resume(Unit)
                    } else continuation.resume(Unit)
                } else continuation.resume(Unit)
            }
        }
}
