/*
 * Hosts the Fenteno subscriptions fragment in this activity's container. If subscriptionsFragment
 * returns null, the screen stays empty. Back finishes the activity with the same fade transition
 * the paywall uses.
 */
package fr.torrolix.midezo.clone.ui.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import ui.base.BaseActivity
import databinding.ActivitySubscriptionManagementBinding
import fr.torrolix.midezo.clone.R
import io.fenteno.ext.Fenteno

class SubscriptionManagementActivity : BaseActivity() {

    companion object {
        fun intent(context: Context): Intent = Intent(context, SubscriptionManagementActivity::class.java)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(
            android.R.anim.fade_in,
            R.anim.layer_none
        )
        super.onBackPressed()
    }

    // ------------------------------------------------------------------------
    // ⚙️ FUNCTION ⚙️
    // ------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySubscriptionManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The commit allows state loss, so a replace made after state is saved is not rejected.
        val ply = Fenteno.subscriptionsFragment()
        if (ply != null) {
            supportFragmentManager.commit(allowStateLoss = true) {
                replace(binding.container.id, ply)
            }
        }
    }
}
