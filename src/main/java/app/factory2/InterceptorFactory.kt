/*
 * Declares how an Interceptor2 is built from an image observer and view target parameters, with
 * one shared default factory.
 */
package app.factory2

import app.image.AnimatableImageObserver
import app.viewtarget.ViewTargetParams

interface InterceptorFactory {
    fun create(observer: AnimatableImageObserver, params: ViewTargetParams): Interceptor2

    companion object {
        @JvmField
        val DEFAULT = Interceptor2.DefaultInterceptorFactory()
    }
}
