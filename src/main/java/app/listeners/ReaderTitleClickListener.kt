package app.listeners

import android.content.Intent
import android.view.View
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.article.BaseArticleFragment
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import navigation.ActivityNavigator
import premium.PremiumBanner

class ReaderTitleClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = target
        when (kind) {
            0 -> {
                val controlView = (owner as androidx.media3.ui.b_2.a_2).`this$0$`
                val player = controlView.j0
                if (player != null && player.isCommandAvailable(29)) {
                    val parameters = controlView.j0.getTrackSelectionParameters()
                    val currentPlayer = controlView.j0
                    currentPlayer.setTrackSelectionParameters(
                        parameters.buildUpon().clearOverridesOfType(1).enableTrackType(1).build()
                    )
                    val string = controlView.resources.getString(2132083193)
                    controlView.f.f[1] = string
                    controlView.k.dismiss()
                }
            }

            1 -> (owner as PremiumBanner).onPremiumClicked.invoke()
            2 -> TVPreferencesDialogActivity.u(
                owner as TVPreferencesDialogActivity,
                view
            )

            3 -> {
                val activity = owner as ProfileActivity
                val intent = Intent(activity, SearchCityActivity::class.java)
                    .putExtra("SearchCityActivity.EXTRA_AS_A_MODAL", false)
                ActivityNavigator.start(activity, intent, false)
            }

            else -> {
                val fragment = owner as BaseArticleFragment
                val articleState = fragment.E
                if (articleState != null) {
                    val article: IArticle? = articleState.currentArticle
                    if (article != null) {
                        val readerSession: ReaderSession? = fragment.readerSession
                        if (readerSession != null) {
                            val readerListener: ReaderListener? = readerSession.readerListener
                            if (readerListener != null) {
                                readerListener.onArticleReaderTitleOrLogoClicked(article)
                            }
                        }
                    }
                }
            }
        }
    }
}
