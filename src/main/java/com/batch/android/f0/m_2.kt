/*
 * Routes a click to one of four handlers chosen by a, casting b to the type each branch needs.
 * Values 0 and 1 delegate to helper classes, and 2 starts the audio queue screen from a
 * ProfileActivity. Any other value tries to open the fragment's current article in the audio
 * player.
 */
package com.batch.android.f0

import android.content.Intent
import android.view.View
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.p5_2

/** Click listener that forwards to one of several handlers, selected by [a]. */
class m_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> e_2.a(b as e_2, view)
            1 -> p5_2.e(b as p5_2, view)
            2 -> {
                val activity = b as ProfileActivity
                activity.startActivity(Intent(activity, IAudioQueueActivity::class.java))
            }
            else -> {
                val baseArticleFragment = b as BaseArticleFragment
                val articlesViewModel = baseArticleFragment.viewModel
                // Each missing piece ends the branch silently: no view model, no open article, an
                // article without audio, or a host activity that is not an
                // ORAudioPlayerInteractor.
                if (articlesViewModel != null) {
                    val openArticle = articlesViewModel.openArticle
                    if (openArticle != null) {
                        // Only articles that have audio can be opened in the player.
                        val iArticle: IArticle? = if (openArticle.hasAudio == true) openArticle else null
                        if (iArticle != null) {
                            // requireActivity throws if the fragment is not attached to an
                            // activity.
                            val activity = baseArticleFragment.requireActivity()
                            if (activity is ORAudioPlayerInteractor) {
                                activity.openAudioPlayer(iArticle)
                            }
                        }
                    }
                }
            }
        }
    }
}
