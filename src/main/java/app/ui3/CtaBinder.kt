package app.ui3

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.callbacks.ImageAndQueueRunnable
import app.ui.binding2.AppBarBinding
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity

fun AppBarBinding.bindActions(onThemeChange: () -> Unit) {
    // Both casts throw ClassCastException if the containers are not ImageViews.
    val shareBtn = shareBtnContainer as ImageView
    shareBtn.setButtonAccessibilityDelegate()
    shareBtn.setOnClickListener {
        onThemeChange()
    }
    benefitLabel.visibility = View.GONE
    shareBtn.visibility = View.VISIBLE
    val likeBtn = likeBtnContainer as ImageView
    likeBtn.setButtonAccessibilityDelegate()
    likeBtn.setOnClickListener {
        (root.context as? MainActivity)?.showAccessDeniedModal()
    }
    likeBtnGlare.setOnClickListener {
        TrackerManager.instance.trackSubscribeClick()
        val context = root.context
        val intent = Intent(context, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        ActivityLauncher.start(context, intent, true)
    }
    likeBtnGlare.visibility = View.VISIBLE
    // Queued on the view's message queue, so it runs after this function returns.
    likeBtn.post(ImageAndQueueRunnable(2, null, this))
}
