/*
 * Wraps two zero-argument callbacks in one Function0, and the integer kind picks the branch on
 * each call: kind 0 works on a UniverseFragment and any other kind delegates to PLYActivity.
 */
package app.universe.callbacks

import databinding.UniverseFragmentBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import io.fenteno.views.PLYActivity

class DispatchingAction(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // UniverseFragment: re-enables the refresh layout if it is disabled
            0 -> {
                val fragment = target as UniverseFragment
                val value = ((fragment.binding) as UniverseFragmentBinding).refreshLayout
                // This check leaves a layout that is already enabled untouched, and this branch
                // always yields Unit.
                if (!value.isEnabled) {
                    val value2 = ((fragment.binding) as UniverseFragmentBinding).refreshLayout
                    value2.isEnabled = true
                }
                return Unit
            }
            else -> return PLYActivity.m(target as PLYActivity)
        }
    }
}
