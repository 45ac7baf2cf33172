/*
 * Hands out the FragmentSupplier's fragment as a ViewModelStoreOwner, asking the supplier again on
 * each call.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier internal constructor(private val supplier: FragmentSupplier) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = supplier.invoke()
}
