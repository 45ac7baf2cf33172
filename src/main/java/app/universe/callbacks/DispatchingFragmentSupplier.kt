/*
 * Serves as a lazy provider for two fragment types, with kind choosing whether it returns a host
 * fragment or an argument value read from the owner.
 */
package app.universe.callbacks

import androidx.fragment.app.Fragment
import ui.base.BaseBindingFragment
import description.DescriptionFragment
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment

class DispatchingFragmentSupplier(private val owner: BaseBindingFragment<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // UniverseFragment: the fragment itself, or its parent when an index is set
            0 -> {
                val universeFragment = owner as UniverseFragment
                val fragment = universeFragment as Fragment
                // A spanCount of -1 or less returns the UniverseFragment itself; zero or more
                // returns its parent, and requireParentFragment throws if there is no parent.
                return if (universeFragment.spanCount <= -1) fragment else fragment.requireParentFragment()
            }
            // DescriptionFragment title argument
            else -> {
                // Null arguments throw at once, while a Bundle without ARG_TITLE yields -1.
                val arguments = (owner as DescriptionFragment).arguments
                        ?: throw IllegalArgumentException("Missing argument ARG_TITLE")
                return arguments.getInt("ARG_TITLE", -1)
            }
        }
    }
}
