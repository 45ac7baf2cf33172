package imagerequest

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import strategy.DefaultRequestStrategy
import sizing.Size
import imagetarget.ViewTarget
import image.bitmap.BitmapUtils
import image.bitmap.ConfigRequestStrategy
import image.bitmap.HardwareFlags
import image.bitmap.ParametersFactory
import image.bitmap.RequestOptions
import image.bitmap.RequestStrategy
import image.bitmap.isHardwareConfig
import imageloader.ImageLoader
import imageloader.Parameters
import imageloader.get

internal class RequestResolver( val imageLoader: ImageLoader, options: RequestOptions) {


    /**
     * On API 26 and 27 without HardwareFlags.enabled, the default strategy is used. Above 27
     * without it, ConfigRequestStrategy falls back. Otherwise fallback is off.
     */
    val requestStrategy: RequestStrategy =
        if (SDK_INT >= Build.VERSION_CODES.O && !HardwareFlags.enabled) {
            if (SDK_INT == Build.VERSION_CODES.O || SDK_INT == Build.VERSION_CODES.O_MR1) {
                DefaultRequestStrategy()
            } else {
                ConfigRequestStrategy(fallback = true)
            }
        } else {
            ConfigRequestStrategy(fallback = false)
        }

    fun resolveRequest(request: ScrollToPageTask, size: Size): ImageRequest {
        var bitmapConfig: Bitmap.Config? = request[ParameterKeys.BITMAP_CONFIG]
        var allowRgb565: Boolean = request[ParameterKeys.ALLOW_RGB565]

        // The config stays valid if there are no transformations or it is in SUPPORTED_CONFIGS. A
        // hardware config also needs hardware allowed for this request and the strategy to accept
        // the size.
        var isValid = request[ParameterKeys.TRANSFORMATIONS].isEmpty() ||  (request[ParameterKeys.BITMAP_CONFIG] in BitmapUtils.SUPPORTED_CONFIGS )
        isValid = isValid && (!request[ParameterKeys.BITMAP_CONFIG].isHardwareConfig() || (isHardwareAllowed(request, request[ParameterKeys.BITMAP_CONFIG]) && requestStrategy.isAllowed(size = size)))

        // A rejected config is replaced with ARGB_8888 rather than removed.
        if (!isValid) {
             bitmapConfig = Bitmap.Config.ARGB_8888
        }

        // This runs after the override so it sees the final config. RGB_565 needs no
        // transformations and a config other than ALPHA_8.
        allowRgb565 = allowRgb565 && request[ParameterKeys.TRANSFORMATIONS].isEmpty() && bitmapConfig != Bitmap.Config.ALPHA_8

        // Extras come second in the sum, so on a shared key the extra value wins.
        val parameters = (request.defaults.parameters.map + request.extras.map).toMutableMap()
        // Set the bitmap config.
        if (bitmapConfig != request[ParameterKeys.BITMAP_CONFIG]) {
            if (bitmapConfig != null) {
                parameters[ParameterKeys.BITMAP_CONFIG] = bitmapConfig
            } else {
                // A null config removes the key instead of storing null.
                parameters.remove(ParameterKeys.BITMAP_CONFIG)
            }
        }

        // Set the RGB_565 flag.
        if (allowRgb565 != request[ParameterKeys.ALLOW_RGB565]) {
            parameters[ParameterKeys.ALLOW_RGB565] = allowRgb565
        }

        val newParameters = Parameters(ParametersFactory.fromMap(map = parameters))

        // Create the new request.
        return ImageRequest(
            request.context, size, request.scale, request.precision,
            null, request.cachePolicy, request.transformers, request.fetchers, request.decoders,
            newParameters
        )
    }

    /**
     * Fallback from a hardware config if we're unable to use it for the current request.
     */
    fun fallbackFromHardware(request: ImageRequest): ImageRequest {
        var newParameters = request.parameters

        // Fall back if the request isn't allowed to use hardware bitmaps.
        var updateRequired = false
        // Only hardware configs the strategy can't use are rewritten. Every other request is
        // returned as the same instance.
        if (request[ParameterKeys.BITMAP_CONFIG].isHardwareConfig() && !requestStrategy.canUseHardware()) {
            updateRequired = true
            // The new map is a copy, so the original request's parameters stay unchanged.
            val parameters = newParameters.map.toMutableMap()

            // Change the config.
            val bitmapConfig = Bitmap.Config.ARGB_8888
            if (bitmapConfig != null) {
                parameters[ParameterKeys.BITMAP_CONFIG] = bitmapConfig
            } else {
                parameters.remove(ParameterKeys.BITMAP_CONFIG)
            }

            newParameters = Parameters(ParametersFactory.fromMap(map = parameters))
        }

        return if (updateRequired) {
            ImageRequest(
                request.context, request.size, request.scale, request.precision,
                request.tag, request.cachePolicy, request.transformers, request.fetchers, request.decoders,
                newParameters
            )
        } else {
            request
        }
    }

     companion object {
        /** Get the lifecycle associated with this request or null if one isn't found. */
        @JvmStatic
        fun ScrollToPageTask.getLifecycle(): Lifecycle? {
            // Start from the target view's context if there is one, then unwrap it until a lifecycle owner is found.
            var context = (target as? ViewTarget<*>)?.view()?.context ?: context
            // The loop ends at the first LifecycleOwner or at a context that isn't a
            // ContextWrapper.
            while (true) {
                when (context) {
                    is LifecycleOwner -> return (context as LifecycleOwner?)?.lifecycle
                    is ContextWrapper -> context = context.baseContext
                    else -> return null
                }
            }
        }

        /** Return 'true' if [config] isn't a hardware config or hardware bitmaps can be used for [request]. */
        @JvmStatic
        fun isHardwareAllowed(request: ScrollToPageTask, config: Bitmap.Config): Boolean {
            if (!config.isHardwareConfig()) return true // This isn't a hardware config.
            if (!request[ParameterKeys.ALLOW_HARDWARE]) return false // Hardware bitmaps are disabled for this request.

            val target = request.target
            if (target is ViewTarget<*>) {
                // An attached view can only draw hardware bitmaps when it is hardware accelerated.
                val view = target.view()
                // A detached view gives no answer yet, so it falls through to true below.
                if (view.isAttachedToWindow) {
                    return view.isHardwareAccelerated
                }
            }
            return true
        }
    }
}
