/*
 * Lets callers reach a StateFlow without knowing its element type.
 */
package jalleno

import kotlinx.coroutines.flow.StateFlow

internal interface FlowSource {
    val flow: StateFlow<*>
}
