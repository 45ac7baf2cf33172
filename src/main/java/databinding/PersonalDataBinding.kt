/*
 * Inflates activity_personal_data with no parent and builds the binding from its FrameLayout root
 * and eight children found by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.MaterialToolbar
import fr.torrolix.midezo.clone.R

/** Binding of the personal data screen (layout activity_personal_data): its actions and the deletion progress. */
class PersonalDataBinding(
    val root: FrameLayout, val toolbar: MaterialToolbar, val description: TextView, val info: TextView, val optin: TextView,
    val manageSource: TextView, val manageSubscription: TextView, val delete: TextView, val progressBar: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): PersonalDataBinding {
            val root = inflater.inflate(R.layout.activity_personal_data, null, false) as FrameLayout
            // The type parameter is inferred from each constructor slot, so each found view is
            // cast to the type that slot declares. requireViewById throws for an absent id, so the
            // binding never holds a missing view.
            fun <T : View> v(id: Int): T = ViewCompat.requireViewById(root, id)
            return PersonalDataBinding(
                root, v(R.id.personalDataScreenToolbar), v(R.id.personalDataDescription), v(R.id.personalDataInfo), v(R.id.personalDataOptin),
                v(R.id.personalDataManageSource), v(R.id.personalDataManageSubscription), v(R.id.personalDataDelete), v(R.id.personalDataProgressBar),
            )
        }
    }
}
