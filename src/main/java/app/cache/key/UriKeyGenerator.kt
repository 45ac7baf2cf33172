/*
 * Keys a Uri by its string; android.resource URIs also get the configuration's night-mode bits
 * appended, so light and dark resources are cached separately.
 */
package app.cache.key

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import app.viewtarget.RequestContext

class UriKeyGenerator : KeyGenerator2<Any> {

    override fun key(data: Any, requestContext: RequestContext): String {
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$uri-${requestContext.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            uri.toString()
        }
    }
}
