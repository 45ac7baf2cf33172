/*
 * Wires the app bar's three controls: the theme button calls back to the caller, the account image
 * opens an access-denied modal, and the subscribe button tracks the click and opens the plan
 * screen. setUp then fills the account image.
 */
package app.ui3

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.ui.binding2.AppBarBinding
import analytics.TrackerManager
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.utils.setButtonRole

fun AppBarBinding.bindActions(onThemeChange: () -> Unit) {
    // Both casts throw ClassCastException unless the layout's firstView and secondView are
    // ImageViews.
    val themeButton = secondView as ImageView
    themeButton.setButtonRole()
    themeButton.setOnClickListener {
        onThemeChange()
    }
    titleText.visibility = View.GONE
    themeButton.visibility = View.VISIBLE
    val accountImage = firstView as ImageView
    accountImage.setButtonRole()
    // Any context other than a MainActivity makes this click do nothing.
    accountImage.setOnClickListener {
        (root.context as? MainActivity)?.showAccessDeniedModal()
    }
    actionButton.setOnClickListener {
        TrackerManager.instance.trackSubscribeClick()
        val context = root.context
        val intent = Intent(context, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        Navigator.startActivityHidingKeyboard(context, intent, true)
    }
    actionButton.visibility = View.VISIBLE
    // Queued until after the view's pending work; a null profile gives the account icon.
    accountImage.post { setUp(null) }
}

/**
 * Shows the profile's picture in the account image, sized to the laid-out view; without a
 * profile, a picture or a size, the account icon.
 */
fun AppBarBinding.setUp(profile: ProfileEntity?) {
    val image = firstView as ImageView
    // A 96 by 96 view asks urlWithDimensions(96, 96); before layout both are 0, so the icon shows.
    val url = profile?.picture?.let { picture ->
        if (image.width > 0 && image.height > 0) picture.urlWithDimensions(image.width, image.height) else null
    }
    if (url != null) {
        image.loadImage(url)
    } else {
        image.setImageResource(R.drawable.ic_user_orange)
    }
}
