/*
 * Holds the application context, a logger, a pool and an optional registry.
 */
package app.imageloader

import android.content.Context

class ImageLoaderContext(
    context: Context,
) {
    val context: Context = context.applicationContext
    val logger: K3.c_2 = O3.g_2.a
    val pool = O3.n_2()
    var components: ComponentRegistry? = null
}
