/*
 * Returns the owner's ViewModelStore; the lazy owner is resolved at the first call, not at
 * construction.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier internal constructor(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    override fun invoke() = owner.value.viewModelStore
}
