/*
 * A no-argument function object that computes a value each time it is called, chosen by kind from
 * the untyped value it wraps. It can build a podcast adapter from a section holder's callbacks,
 * read a topic or a string extra from an activity intent, or read an onboarding flag from fragment
 * arguments. It can also log an ad dismissal or return a subscription fragment result. Pairing a
 * kind with the wrong type of value fails at the cast with a ClassCastException.
 */
package app.audio.holders

import android.os.Build
import app.logging.AppLogger
import app.topic2.TopicPreferencesFragment
import app.universe.callbacks.TopicIntentReader
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.comments.CommentsActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment

class DeferredValue(
    val value: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val holder = value as PodcastSectionHolder
            PodcastSectionHolder.PodcastAdapter(
                holder.onPlayPodcastClicked,
                holder.onPodcastOptionNextClicked,
                holder.onPodcastOptionLastClicked
            )
        }
        1 -> {
            val intent = (value as UniverseActivity).intent
            // From API 33 the topic is read through TopicIntentReader. Older versions use
            // getSerializableExtra, which yields null when the extra is missing or is not a
            // TopicEntity.
            val serializable = if (Build.VERSION.SDK_INT >= 33) {
                TopicIntentReader.readTopic(intent)
            } else {
                intent.getSerializableExtra("SingleTopicFragment.EXTRA_TOPIC") as? TopicEntity
            }
            serializable as TopicEntity?
        }
        2 -> (value as CommentsActivity).intent.getStringExtra("CommentsActivity.EXTRA_DATA_BUFFER_KEY")
        // Missing arguments give false, the same as a missing key.
        3 -> (value as TopicPreferencesFragment).arguments
            ?.getBoolean("OnboardingFavoritesFragment.ARG_FROM_ONBOARDING", false) ?: false
        // Only logs the dismissal and returns Unit instead of a value.
        4 -> {
            val message = "[GamAdView] Ad dismissed " + (value as AdvertisingEntity)
            AppLogger.instance.debug(message)
            Unit
        }
        else -> PLYSubscriptionDetailFragment.l(value as PLYSubscriptionDetailFragment)
    }
}
