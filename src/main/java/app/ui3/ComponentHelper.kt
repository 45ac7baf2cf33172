/*
 * Combines a service definition with a set of unrelated static helpers. Instances build a
 * component from a resolver depending on priority. The companion offers night mode detection,
 * level-based logging, quiet closing of data sources, and padding an animator set to its longest
 * child. It also copies attributes and picks the first matching image decoder or fetcher from a
 * registry.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.media3.datasource.DataSource
import app.attributes.Attributes2
import app.attributes.MutableAttributes
import app.descriptors.CodecWrapper
import app.descriptors.NamedDescriptor
import app.fs.FileSource
import app.serializers.Codec
import app.services.ContextService
import app.sources.SourceFactory
import app.sources.SourceKey
import app.task.ServiceDefinition
import app.task.ServiceResolver
import app.uimode.UiModeDefaults
import imageloader.ImageRegistry
import imageloader.decode.Decoder
import imageloader.fetch.Fetcher
import java.io.IOException

open class ComponentHelper(val priority: Int) : ServiceDefinition {

    open fun onStart() { throw NullPointerException() }
    open fun onStop() { throw NullPointerException() }
    open fun isReady(): Boolean { throw NullPointerException() }
    open fun setEnabledState(enabled: Boolean) {}
    open fun setVisibleState(visible: Boolean) { throw NullPointerException() }
    open fun setMode(mode: Int) { throw NullPointerException() }

    override fun createComponent(resolver: ServiceResolver): Any {
        val priority = priority
        // Priority 5 yields a SourceFactory built on the SourceKey provider; every other value
        // yields a ContextService over the resolved Context.
        return when (priority) {
            5 -> {
                val keySource = resolver.getProvider(SourceKey::class.java)
                SourceFactory.Impl(keySource)
            }
            else -> {
                ContextService(resolver.get(Context::class.java))
            }
        }
    }

    companion object {
        fun createSource(key: String, value: Codec): NamedDescriptor {
            return NamedDescriptor(key, CodecWrapper(value))
        }

        /**
         * A null source is ignored and an IOException from close is swallowed; other exceptions
         * still propagate.
         */
        fun closeQuietly(source: DataSource?) {
            try {
                source?.close()
            } catch (e: IOException) {
            }
        }

        fun isDarkMode(context: Context): Boolean {
            // 0x30 is the night mask of Configuration.uiMode and 32 its night-yes value. Failing
            // that, a night mode equal to 2 also counts as dark, read from UiModeManager on API 31
            // and above and from UiModeDefaults below it.
            val uiModeConfig = context.resources.configuration.uiMode and 0x30
            return if (uiModeConfig == 32 ||
                (
                    if (Build.VERSION.SDK_INT >= 31) {
                        val uiManager = context.applicationContext.getSystemService(UiModeManager::class.java)
                        uiManager.nightMode == 2
                    } else {
                        UiModeDefaults.defaultNightMode == 2
                    }
                    ) 
            ) {
                true
            } else false
        }

        fun logWithLevel(level: String, message: String, throwable: Throwable?) {
            // Any level other than warn or error, including unknown strings, is logged as info.
            if (level == "warn") {
                Log.w("Zipline", message, throwable)
            } else if (level == "error") {
                Log.e("Zipline", message, throwable)
            } else {
                Log.i("Zipline", message, throwable)
            }
        }

        fun playAnimatorsWithDelay(animatorSet: AnimatorSet, animators: ArrayList<Animator>) {
            var maxDelay = 0L
            var i = 0
            val size = animators.size
            while (i < size) {
                val animator = animators[i]
                val delay = animator.startDelay
                val duration = animator.duration
                // The span is the latest end time of any child; for children with delay 100 and
                // duration 300, and delay 0 and duration 250, maxDelay becomes 400.
                maxDelay = maxOf(maxDelay, delay + duration)
                i++
            }
            val placeholder = ValueAnimator.ofInt(0, 0)
            placeholder.duration = maxDelay
            // Inserting a no-op animator of that length at index 0 makes the set last at least as
            // long as its longest child. The caller's list is changed in place, and an empty list
            // yields a single zero-length animator.
            animators.add(0, placeholder)
            animatorSet.playTogether(animators)
        }

        fun copyAttributes(destination: MutableAttributes, source: Attributes2) {
            // Every key reported by source is copied with the value returned by require.
            for (key in source.keys()) {
                destination.put(key, source.require(key))
            }
        }

        fun findDecoder(registry: ImageRegistry, input: Any, source: FileSource, mimeType: String?): Decoder {
            // Decoders are tried in registry order and the first one that supports the source
            // wins; input only feeds the error message.
            for (decoder in registry.decoders) {
                if (decoder.supports(source)) {
                    return decoder
                }
            }
            throw IllegalStateException("Unable to decode data. No decoder supports: $input")
        }

        fun findFetcher(registry: ImageRegistry, data: Any): Fetcher {
            for (fetcherPair in registry.fetchers) {
                val fetcher = fetcherPair.first
                val type = fetcherPair.second
                // A fetcher is chosen only if its registered type accepts the data's runtime class
                // and it supports the data itself; the first match in registry order wins.
                if (type.isAssignableFrom(data.javaClass) && fetcher.supports(data)) {
                    return fetcher
                }
            }
            throw IllegalStateException("Unable to fetch data. No fetcher supports: $data")
        }
    }
}
