package fr.torrolix.midezo.clone.ui.menu

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier internal constructor(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {

    // Falls back to empty extras when the owner provides no default factory.
    override fun invoke(): CreationExtras {
        val owner = owner.value
        // An owner lacking the interface yields null instead of throwing, which triggers the empty
        // fallback.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
