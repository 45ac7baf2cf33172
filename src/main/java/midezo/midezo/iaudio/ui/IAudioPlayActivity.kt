/*
 * Full-screen player that attaches the shared view model's player to its player view and fills in
 * title, duration, link, article button and image from each currentAudio emission. The info button
 * shows the header and image wrapper, and a tap on the root hides them again. bindAudio ignores
 * null and otherwise sets every field and listener again, so nothing from the previous audio
 * stays. Closing only finishes the activity and does not touch playback.
 */
package midezo.midezo.iaudio.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi

import com.squareup.picasso.Picasso

import kotlinx.coroutines.launch

import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.databinding.IaudioPlayActivityBinding
import midezo.midezo.iaudio.utils.TimeUtils

@UnstableApi
class IAudioPlayActivity : AppCompatActivity() {

    companion object {
        /**
         * The intent carries no extras because all content comes from the shared view model.
         */
        internal fun intent(context: Context): Intent = Intent(context, IAudioPlayActivity::class.java)
    }

    /**
     * Assigned in onCreate before the collector starts, which is the only path into bindAudio.
     */
    lateinit var binding: IaudioPlayActivityBinding
    private val viewModel: SharedPlayerViewModel by lazy { IAudio.sharedPlayerViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = IaudioPlayActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // This is the same player the floating bar uses, so playback carries on between the two
        // screens.
        binding.iaudioAudioPlayerView.player = viewModel.player
        binding.iaudioAudioPlayerView.showController()
        binding.iaudioAudioPlayerCloseButton.setOnClickListener {
            finish()
        }

        binding.iaudioAudioPlayerQueueButton.setOnClickListener {
        }
        binding.iaudioAudioPlayerInfoButton.setOnClickListener {
            binding.iaudioPlayerHeader.visibility = View.VISIBLE
            binding.iaudioAudioPlayerImageWrapper.visibility = View.VISIBLE
        }
        binding.root.setOnClickListener {
            binding.iaudioPlayerHeader.visibility = View.GONE
            binding.iaudioAudioPlayerImageWrapper.visibility = View.GONE
        }

        lifecycleScope.launch {
            viewModel.currentAudio.collect(::bindAudio)
        }
    }

    private fun bindAudio(audio: IAudioEntity?) {
        println("[IAUDIO] IAudioPlayActivity: bindAudio: $audio")
        // A null audio leaves whatever was bound before on screen.
        if (audio == null) {
            return
        }
        binding.iaudioPlayerHeader.text = audio.title
        binding.iaudioAudioPlayerDuration.text =
            TimeUtils.timeInSToString(audio.durationInS, false)
        // If the link is absent it is hidden with GONE, so it takes no layout space, while the
        // article button below uses INVISIBLE and keeps its space.
        if (audio.link != null) {
            binding.iaudioAudioPlayerLink.visibility = View.VISIBLE
            binding.iaudioAudioPlayerLink.text = audio.link?.text
            binding.iaudioAudioPlayerLink.setOnClickListener {
                IAudio.onShareLinkClicked(this, audio.link!!)
            }
        } else {
            binding.iaudioAudioPlayerLink.visibility = View.GONE
        }
        // Null or blank URLs swap in no-op listeners, so a tap cannot open the article of a
        // previously bound audio.
        if (audio.articleUrl.isNullOrBlank()) {
            binding.iaudioPlayerHeader.setOnClickListener {}
            binding.iaudioAudioPlayerArticleButton.visibility =
                View.INVISIBLE
            binding.iaudioAudioPlayerArticleButton.setOnClickListener {}
        } else {
            binding.iaudioPlayerHeader.setOnClickListener {
                IAudio.onLinkClicked(this, audio.articleUrl!!)
            }
            binding.iaudioAudioPlayerArticleButton.visibility = View.VISIBLE
            binding.iaudioAudioPlayerArticleButton.setOnClickListener {
                IAudio.onLinkClicked(this, audio.articleUrl!!)
            }
        }
        // The placeholder is set first, so an old image never stays visible while Picasso loads or
        // when imageUrl is null.
        binding.iaudioAudioPlayerImage.setImageResource(audio.imagePlaceholderResId)
        if (audio.imageUrl != null) {
            Picasso.get().load(audio.imageUrl).into(
                binding.iaudioAudioPlayerImage
            )
        }
    }

}
