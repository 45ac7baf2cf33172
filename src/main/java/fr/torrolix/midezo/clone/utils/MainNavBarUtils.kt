/*
 * Fills the main navigation bar: bind shows the logo and bindTitle shows a styled title instead,
 * and both end in bindNavBarState with no profile, which update later repeats with the loaded
 * profile. Each bindNavBarState call replaces the account and subscribe click listeners and defers
 * loading the account view with post.
 */
package fr.torrolix.midezo.clone.utils

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible

import com.midezo.kmm.logic.user.ProfileEntity

import fr.torrolix.midezo.clone.databinding.MainNavBarLayoutBinding

object MainNavBarUtils {

    fun MainNavBarLayoutBinding.bind(
        @DrawableRes customLogo: Int? = null,
        onIconClick: () -> Unit,
    ) {
        if (customLogo != null) {
            this.navBarLogo.setImageResource(customLogo)
        }
        this.navBarLogo.setButtonRole()
        this.navBarLogo.setOnClickListener { onIconClick() }
        this.navBarTitle.visibility = View.GONE
        this.navBarLogo.visibility = View.VISIBLE
        bindNavBarState(this, null)
    }

    fun MainNavBarLayoutBinding.bindTitle(@StringRes customText: Int) {
        this.navBarTitle.visibility = View.VISIBLE
        this.navBarTitle.setText(customText)
        this.navBarLogo.visibility = View.GONE
        with(TextViewUtils) { this@bindTitle.navBarTitle.customizeAsMideZoLogo() }
        bindNavBarState(this, null)
    }

    fun MainNavBarLayoutBinding.update(profile: ProfileEntity?) {
        bindNavBarState(this, profile)
    }

    @JvmStatic
    fun bindNavBarState(binding: MainNavBarLayoutBinding, myInfo: ProfileEntity?) {
        binding.navBarAccountAccess.setButtonRole()
        binding.navBarAccountAccess.setOnClickListener {
            (binding.root.context as? Activity)?.openUserAccountPage()
        }
        // Activities start the flow through startTunnel; other contexts launch TunnelActivity with
        // NEW_TASK, required outside an Activity, plus CLEAR_TOP.
        binding.navBarSubscribeButton.setOnClickListener {
            val context = binding.root.context
            if (context is Activity) {
                context.startTunnel()
            } else {
                with(IntentUtils) {
                    safeLaunchIntent(context, Intent(context, TunnelActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
                }
            }
        }
        // Visible for a null profile or one without an active subscription, so bind and bindTitle
        // show it until update passes a subscribed profile.
        binding.navBarSubscribeButton.isVisible = (myInfo?.hasActiveSubscription() != true)
        // post queues the load on the view's message queue; non-Activity contexts pass the extra
        // true argument.
        binding.navBarAccountAccess.post {
            val context = binding.root.context
            if (context is Activity) {
                context.loadAccountAccess(binding.navBarAccountAccess, myInfo)
            } else {
                context.loadAccountAccess(binding.navBarAccountAccess, myInfo, true)
            }
        }
    }

}
