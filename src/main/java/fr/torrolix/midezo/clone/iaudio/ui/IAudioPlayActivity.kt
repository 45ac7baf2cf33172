/*
 * Shows the full-screen player. onCreate inflates the player layout by hand, checks that every
 * required view exists, wraps the views into a PlayerBinding and attaches the view model's player
 * to the player view. It then collects the view model's current-audio flow through an
 * AudioEntityBinder, which fills the views and sends link clicks back through playUrl. onDestroy
 * detaches the player that onCreate attached.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import fr.torrolix.midezo.clone.R
import ui.base.BaseActivity
import android.content.Intent
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import app.callbacks.MarginInsetsListener
import app.ui3.InsetSide
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import app.ui.binding2.PlayerBinding
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import iaudio.IAudio
import kotlinx.coroutines.launch
import views.ViewFinder

class IAudioPlayActivity : BaseActivity() {

    /**
     * Hands the url to the url handler of the current IAudio instance.
     *
     * @param url the url to hand over.
     * @throws IAudioError.ConfigurationException.IAudioUninitialized when IAudio is not initialized.
     */
    fun playUrl(url: String) {
        val iAudio = IAudio.instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        iAudio.urlHandler.invoke(this, url)
    }

    /**
     * The view model is fetched on first use rather than at construction.
     */
    private val viewModel: SharedPlayerViewModel by lazy { SharedPlayerViewModel.getInstance() }

    /**
     * This must be assigned before anything reads it. AudioEntityBinder reads it on every
     * emission, which is safe here only because collection starts after the assignment in
     * onCreate.
     */
    lateinit var binding: PlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The layout is inflated with no parent, so the inflated view itself becomes the content
        // root.
        val view = layoutInflater.inflate(R.layout.player, null, false)
        // Looks up every view of the layout; id keeps the last one looked up for the error message
        var id = 0
        // The run block returns null at the first missing view. The elvis then throws with the
        // name of the id that failed. For example, if cover_image is absent, id still holds
        // R.id.cover_image when the exception is built.
        binding = run {
            id = R.id.article_image
            val articleImage = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@run null
            id = R.id.player_card_view
            // This view is looked up only to prove it exists; the result is not passed to
            // PlayerBinding.
            ViewFinder.findChildViewById(id, view) as CardView? ?: return@run null
            id = R.id.close_image
            val closeImage = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@run null
            id = R.id.duration_text
            val durationText = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run null
            id = R.id.cover_image
            val coverImage = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@run null
            id = R.id.menu_image
            val menuImage = ViewFinder.findChildViewById(id, view) as ImageView? ?: return@run null
            id = R.id.frame
            val frame = ViewFinder.findChildViewById(id, view) as FrameLayout? ?: return@run null
            id = R.id.link_text
            val linkText = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run null
            id = R.id.action_button_2
            val actionButton = ViewFinder.findChildViewById(id, view) as MaterialButton? ?: return@run null
            id = R.id.player_view
            val playerView = ViewFinder.findChildViewById(id, view) as PlayerView? ?: return@run null
            id = R.id.player_text_view
            // As with the card view, this lookup only checks presence.
            ViewFinder.findChildViewById(id, view) as TextView? ?: return@run null
            id = R.id.title_text
            val titleText = ViewFinder.findChildViewById(id, view) as TextView? ?: return@run null
            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with a cast exception.
            PlayerBinding(
                view as ConstraintLayout, articleImage, closeImage, durationText, coverImage, menuImage,
                frame, linkText, actionButton, playerView, titleText
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        setContentView(binding.root)
        // Edge-to-edge drawing extends under the system bars, so the root gets an insets listener
        // configured for the top and bottom sides.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            MarginInsetsListener(arrayOf(InsetSide.TOP, InsetSide.BOTTOM), 2)
        )
        binding.playerView.setPlayer(viewModel.player)
        // The controller is shown immediately instead of waiting for a touch.
        binding.playerView.showController()
        binding.closeImage.setOnClickListener { finish() }
        binding.actionButton.setOnClickListener { startActivity(Intent(this, IAudioQueueActivity::class.java)) }
        // The menu toggles the info popup; a tap anywhere else hides it.
        binding.menuImage.setOnClickListener {
            val popup = binding.iaudioAudioPlayerInfoPopup
            popup.visibility = if (popup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Any tap that reaches the root hides the popup, whether or not it is showing.
        binding.root.setOnClickListener { binding.iaudioAudioPlayerInfoPopup.visibility = View.GONE }
        // lifecycleScope cancels this collection when the activity is destroyed, so the binder
        // stops writing to these views.
        lifecycleScope.launch {
            viewModel.currentAudioFlow.collect(AudioEntityBinder(this@IAudioPlayActivity))
        }
    }

    override fun onDestroy() {
        // Detaches the shared player so it no longer holds this view.
        binding.playerView.setPlayer(null)
        super.onDestroy()
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
