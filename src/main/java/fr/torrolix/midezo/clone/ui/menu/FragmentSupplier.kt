/*
 * Returns the MenuFragment it was built with, unchanged, on every call.
 */
package fr.torrolix.midezo.clone.ui.menu

class FragmentSupplier internal constructor(private val fragment: MenuFragment) :
    () -> MenuFragment {

    override fun invoke() = fragment
}
