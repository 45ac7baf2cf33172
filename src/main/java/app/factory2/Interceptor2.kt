/*
 * Provides a stateless factory that ignores its observer and params and returns a new Interceptor2
 * on each create call.
 */
package app.factory2

import app.image.AnimatableImageObserver
import app.viewtarget.ViewTargetParams

class Interceptor2() {
    class DefaultInterceptorFactory : InterceptorFactory {
        override fun create(observer: AnimatableImageObserver, params: ViewTargetParams) = Interceptor2()
        /**
         * All DefaultInterceptorFactory instances are equal and share one hash code.
         */
        override fun equals(other: Any?) = other is DefaultInterceptorFactory
        override fun hashCode() = DefaultInterceptorFactory::class.hashCode()
    }
}
