/*
 * Routes a click to one of four actions chosen by classId, with target cast to the type each
 * branch needs. Branch 0 opens the sales terms web page from the sign-up fragment, and branch 1
 * opens the home tab using the clicked button's own context. Branch 2 hands the click to a static
 * method, and any other value cancels a login dialog.
 */
package app.signup

import android.view.View
import android.widget.Button
import app.ui3.Navigator
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import io.didomi.sdk.I1_2
import io.didomi.sdk.N6_2
import login.LoginDialog

// classId selects which action runs for the wrapped target
class ButtonClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                val requireContext = (target as SignUpFragment).requireContext()
                val value = LazyServices.salesTermsUrl
                val string = requireContext.getString(2132082784)
                // The third argument to createIntent is true here, unlike the profile terms page,
                // which builds its own intent with the modal extra set to false. The sales-terms
                // event is tracked only when the launch returns true.
                if (Navigator.startActivityHidingKeyboard(requireContext, WebViewActivity.IntentBuilder.createIntent(requireContext, string, value, true), true)) {
                    TrackerManager.trackSalesTermsOpened()
                }
            }
            1 -> {
                val button = target as Button
                val context2 = button.getContext()
                val startScreen = MainActivity.Tab.HOME
                // The third argument is passed as null, so no further input travels with the home
                // intent.
                val intent = MainActivity.IntentBuilder.createIntent(context2, startScreen, null)
                Navigator.addNewTaskFlags(intent)
                Navigator.startActivityHidingKeyboard(context2, intent, false)
            }
            2 -> N6_2.c(target as I1_2, v)
            else -> {
                val loginDialog = target as LoginDialog
                // This branch only cancels the dialog and opens nothing.
                loginDialog.cancel()
            }
        }
    }
}
