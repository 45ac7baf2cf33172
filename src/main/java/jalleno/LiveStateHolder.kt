package jalleno

import androidx.lifecycle.I_2

/**
 * liveValue stays null and initialized false until some caller assigns them.
 */
internal object LiveStateHolder {
    var liveValue: I_2<Int>? = null
    var initialized: Boolean = false
}
