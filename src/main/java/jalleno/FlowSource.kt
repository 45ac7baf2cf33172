package jalleno

import xd.Q_2

/**
 * Star projection leaves the element type open, so implementers may expose any flow.
 */
internal interface FlowSource {
    val flow: Q_2<*>
}
