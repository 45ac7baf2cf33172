/*
 * Branch 0 opens the terms web page from the sign-up fragment and tracks the event only when the
 * launch helper returns true. Any other classId passes the fragment, cast to another class, and
 * the clicked view to that class's static method.
 */
package app.signup

import android.view.View
import androidx.fragment.app.Fragment
import app.ui3.Navigator
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity

// classId selects which action runs for the wrapped fragment
class FragmentClickListener(val target: Fragment, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                val requireContext = (target as SignUpFragment).requireContext()
                val value = LazyServices.termsUrl
                val string = requireContext.getString(2132083709)
                // The same terms URL and title resource are used by the profile screen's terms
                // action, but this launch goes through the intent builder with true flags.
                if (Navigator.startActivityHidingKeyboard(requireContext, WebViewActivity.IntentBuilder.createIntent(requireContext, string, value, true), true)) {
                    TrackerManager.trackTermsOpened()
                }
            }
            else -> com.batch.android.k.d_2.b(target as com.batch.android.k.d_2, v)
        }
    }
}
