/*
 * Sends each click to one of several unrelated screens or widgets. The constructor pairs a target
 * object with an integer kind, and onClick casts the target to the type that kind expects and runs
 * that type's action. Kind and target must be created as a matching pair, because a mismatch only
 * fails at click time with a ClassCastException. Every kind outside 0 to 5 falls through to the
 * article-fragment branch.
 */
package app.listeners

import android.content.Intent
import android.view.View
import authentication.LoginFragment
import com.evdarix.onereader.feature.article.BaseArticleFragment
import dialogs.CancelableDialog
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity
import placeholder.PlaceholderItem
import settings.SwitchRow
import tracking.EventTracker

class ActionClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = target
        when (kind) {
            0 -> {
                val controlView = owner as androidx.media3.ui.b_2
                controlView.k(!controlView.l0)
            }

            1 -> {
                EventTracker.shared.trackAuthenticationClosed()
                val activity = owner as AuthenticationActivity
                activity.finish()
                // overridePendingTransition is called after finish() so that it applies to this
                // activity's exit.
                activity.overridePendingTransition(android.R.anim.fade_in, 2130772046)
            }

            2 -> {
                val fragment = owner as LoginFragment
                val context = fragment.requireContext()
                val intent = Intent(context, ChangePasswordActivity::class.java)
                    .putExtra("ChangePasswordActivity.EXTRA_FORGOTTEN", true)
                fragment.forgottenPasswordLauncher.launch(intent)
            }

            // The callback takes one argument, and null is passed because the click carries no
            // value.
            3 -> (owner as PlaceholderItem).onPlaceholderClicked.invoke(null)
            4 -> (owner as SwitchRow).binding.switchView.toggle()
            5 -> (owner as CancelableDialog).onCancel()
            else -> {
                val fragment = owner as BaseArticleFragment
                // activity is null when the fragment is detached, and then the click does nothing.
                fragment.activity?.onBackPressed()
            }
        }
    }
}
