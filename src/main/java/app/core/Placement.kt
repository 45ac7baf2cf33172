/*
 * Closed set of placements: default, relative to a given PhaseKey, or one shared absolute
 * instance.
 */
package app.core

import phase.PhaseKey

sealed class Placement {

    class Default : Placement()

    class Relative(val relativeTo: PhaseKey) : Placement()

    object Absolute : Placement()
}
