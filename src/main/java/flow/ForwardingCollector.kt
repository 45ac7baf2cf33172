/*
 * Hands each value emitted to this collector straight to the delegate's f.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector
import wd.t_2

internal class ForwardingCollector<T>(
    private val delegate: t_2<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.f(value)
    }
}
