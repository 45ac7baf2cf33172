package app.tasks

import android.graphics.drawable.GradientDrawable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.ui3.loadImage
import auth.AuthCallback
import collections.ListUtils2
import com.auth0.android.Auth0Exception
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.media.PictureEntity
import com.ogury.mobileads.internal.OguryWrapper
import com.ogury.sdk.OguryConfiguration
import common.Util
import decoder.DecoderStats
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity
import io.didomi.sdk.Q8_2
import tracking.RecentIdCache

/**
 * Runs one of several small tasks, selected by [kind]:
 * 0: passes decoder stats to the player's listener.
 * 1: loads an article's picture into an [ImageView].
 * 2: hands a configuration and a callback to [OguryWrapper].
 * 3: re-queues or drops pending items for a retryable code.
 * 4: reports a failure to an [AuthCallback].
 * 5: applies a background to a [TextView].
 * other: loads a picture into an [ImageButton].
 */
class UiTaskRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val i = target as DispatchHolder
                val stats = payload as DecoderStats

                // The empty block waits until no other thread holds the stats lock, and makes
                // writes made under that lock visible before stats is read.
                synchronized(stats) {}

                val callback = i.listener
                // static read whose value is not used
                Util.sdkInt
                callback.`this$0`.s.S(stats)
            }
            1 -> {
                val entity = (payload as ArticleEntity).picture
                val imageView = (target as ImageView)
                val width = imageView.width
                val height = imageView.height

                // A missing picture or an unmeasured view, with a width or height of 0, gives a
                // null url.
                loadImage(
                    imageView = imageView,
                    url = when {
                        entity == null -> null
                        width > 0 && height > 0 -> entity.urlWithDimensions(width, height)
                        else -> null
                    },
                    placeholder = 2131166478,
                )
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                OguryWrapper.b(
                    target as OguryConfiguration,
                    payload as () -> Unit
                )
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val items = payload as List<Nothing>
                val key = target as Int?

                if (!ListUtils2.contains(RecentIdCache.ignoredCodes, key) &&
                    ListUtils2.contains(RecentIdCache.retryCodes, key)
                ) {
                    // Five calls re-queue, with retryCount going 0 to 5. The sixth clears all
                    // pending items and resets the count, so the next retryable code re-queues
                    // again.
                    if (RecentIdCache.retryCount >= 5) {
                        RecentIdCache.getPendingItems().clear()
                        RecentIdCache.retryCount = 0
                    } else {
                        // Inserted at index 0 so retried items run before those already pending,
                        // keeping their own order.
                        RecentIdCache.getPendingItems().addAll(0, items)
                        RecentIdCache.retryCount++
                    }
                }
            }
            4 -> {
                ( target as AuthCallback ).onFailure( payload as Auth0Exception )
            }
            5 -> {
                Q8_2.b( target as TextView, payload as GradientDrawable )
            }
            else -> {
                // static read whose value is not used
                ProfileEditInfoActivity.code
                val iB = (target as ImageButton)
                val width = iB.width
                val height = iB.height

                val entity = payload as PictureEntity

                loadImage(
                    imageView = iB,
                    url = when {
                        // An unmeasured button, with a width or height of 0, gets a null url.
                        width > 0 && height > 0 -> entity.urlWithDimensions(width, height)
                        else -> null
                    },
                    placeholder = 2131166480,
                )
            }
        }
    }
}
