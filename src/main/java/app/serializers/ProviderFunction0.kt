/*
 * A no-argument callable whose job depends on kind. Kind 0 builds the open polymorphic descriptor
 * for the PolymorphicSerializer in target. Kind 1 stores null under the last connected user mail
 * key for a KioskFragment. Every other kind passes target to PLYSubscriptionDetailTvFragment. The
 * target must have the type its kind casts to, or the as cast throws ClassCastException.
 */
package app.serializers

import fr.torrolix.midezo.clone.ui.kiosk.KioskFragment
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment
import preferences.AppPreferences
import serialdescriptors.ClassBoundDescriptor
import serialdescriptors.PolymorphicElementKind
import serialdescriptors.buildDescriptor

class ProviderFunction0(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (this.kind) {
        0 -> {
            val polymorphicSerializer = this.target as PolymorphicSerializer<*>
            val descriptor = buildDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicElementKind.Open,
                arrayOf(),
                ProviderFunction1(polymorphicSerializer, 0),
            )
            // The descriptor name is the same fixed string for every base class, so binding it to
            // baseClass is what keeps the concrete class attached.
            ClassBoundDescriptor(descriptor, polymorphicSerializer.baseClass)
        }
        1 -> {
            val fragment = this.target as KioskFragment
            fragment.viewModel.userManager.storage

            AppPreferences.getInstance().sharedPreferences.getString("KEY_LAST_CONNECTED_USER_MAIL", null)
            // Kind 1 returns Unit so that every branch fits the Any? result type.
            AppPreferences.getInstance().putString("KEY_LAST_CONNECTED_USER_MAIL", null)
            Unit
        }
        else -> {
            PLYSubscriptionDetailTvFragment.o(this.target as PLYSubscriptionDetailTvFragment)
        }
    }
}
