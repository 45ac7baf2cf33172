/*
 * Runs one of two UI jobs chosen by kind, casting target and data to the types that job expects.
 * Kind 0 passes a PlaybackEvent to the cache reached through a TokenCacheWrapper: first to
 * cache.f, then to every element of cache.e. Any other kind fills a ProfileActivity's
 * rowsContainer with one SettingRowView per ResultEvent in data. Each row is sized from
 * servicesHost's width, and its icon, title and click listener are picked by the event type's
 * ordinal. A kind paired with the wrong target or data fails with ClassCastException when run.
 */
package app.media

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.article.binders.ArticleClickDispatcher
import app.article.binders.MultiClickListener
import app.profile.ProfileServiceClickHandler
import app.profile.SettingRowView
import app.story.ArticleClickListener
import app.ui.binding2.SettingRowBinding
import app.ui.listeners.ArticleAudioClickListener
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import media.MediaConstants
import services.ResultEvent
import views.ViewFinder

public class ProfileRunnable(
    public val kind: Int,
    public val target: Any?,
    public val data: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val wrapper = target as TokenCacheWrapper
                val value = MediaConstants.DEFAULT_VALUE
                val cache = wrapper.component.`this$0`
                // cache.f gets the event before any element of cache.e; if cache.e is empty, only
                // cache.f is called.
                cache.f.l(data as PlaybackEvent)
                cache.e.forEach { listener ->
                    listener.l(data)
                }
            }
            else -> {
                val y = ProfileActivity.DEFAULT_CODE
                val profileActivity = target as ProfileActivity
                // getDimension returns pixels as a Float, and toInt truncates, so 16.8 becomes 16.
                val outValue = profileActivity.resources.getDimension(R.dimen.spacing).toInt()
                // Three tiles share the host width with four spacing gaps. A width of 1000 and a
                // spacing of 16 give (1000 - 64) / 3 = 312, with the remainder dropped. The width
                // is read when run() executes.
                val filterServiceSize =
                    (profileActivity.binding.servicesHost.width - 4 * outValue) / 3
                // A height of -1 is LayoutParams.MATCH_PARENT; this one params object is assigned
                // to every row below.
                val filterServiceParams = LinearLayout.LayoutParams(filterServiceSize, -1)
                filterServiceParams.marginStart =
                    profileActivity.resources.getDimension(R.dimen.spacing).toInt()
                val services = data as List<ResultEvent>
                services.forEach { service ->
                    val serviceFilterView = SettingRowView(profileActivity)
                    val layoutInflater = LayoutInflater.from(serviceFilterView.getContext())
                    val root = serviceFilterView
                    // With attachToRoot false, the inflated view is not attached to the row;
                    // addView below attaches it once.
                    val rootView = layoutInflater.inflate(R.layout.setting_row, root, false)
                    val pictoParams = rootView
                    serviceFilterView.addView(pictoParams)
                    val id = R.id.title
                    // title is checked before picto, so a layout missing both reports the title
                    // ID.
                    val titleView = ViewFinder.findChildViewById(id, rootView) as TextView?
                    if (titleView != null) {
                        val id2 = R.id.picto
                        val pictoView = ViewFinder.findChildViewById(id2, rootView) as ImageView?
                        if (pictoView != null) {
                            // This cast needs setting_row's root element to be a ConstraintLayout,
                            // or it throws ClassCastException.
                            serviceFilterView.binding =
                                SettingRowBinding(pictoParams as ConstraintLayout, pictoView, titleView)
                            serviceFilterView.layoutParams = filterServiceParams
                            // A new handler is built for each row and handed, with that row's
                            // service, to the listener chosen below.
                            val clickHandler = ProfileServiceClickHandler(
                                1,
                                profileActivity,
                                ProfileActivity::class.java,
                                "onServiceClicked",
                                "onServiceClicked(Lcom/midezo/kmm/clone/services/ThirdPartyService;)V",
                                0
                            )
                            // The mapping follows the enum's declaration order, so reordering its
                            // constants changes which icon, title and listener a row gets; an
                            // ordinal above 3 throws.
                            when (service.type.ordinal) {
                                0 -> {
                                    val pictoId = R.drawable.ic_comment
                                    serviceFilterView.setPicto(pictoId)
                                    val titleText = serviceFilterView.getContext()
                                        .getString(R.string.profile_comments)
                                    serviceFilterView.setTitle(titleText)
                                    serviceFilterView.setOnClickListener(
                                        ArticleClickListener(1, clickHandler, service)
                                    )
                                }
                                1 -> {
                                    val pictoId = R.drawable.ic_sound
                                    serviceFilterView.setPicto(pictoId)
                                    val titleText = serviceFilterView.getContext()
                                        .getString(R.string.profile_audio)
                                    serviceFilterView.setTitle(titleText)
                                    serviceFilterView.setOnClickListener(
                                        ArticleAudioClickListener(1, clickHandler, service)
                                    )
                                }
                                2 -> {
                                    val pictoId = R.drawable.ic_favorites
                                    serviceFilterView.setPicto(pictoId)
                                    val titleText = serviceFilterView.getContext()
                                        .getString(R.string.profile_view_history)
                                    serviceFilterView.setTitle(titleText)
                                    serviceFilterView.setOnClickListener(
                                        ArticleClickDispatcher(2, clickHandler, service)
                                    )
                                }
                                3 -> {
                                    // Uses the same icon as ordinal 2; only the title and the
                                    // listener class differ.
                                    val pictoId = R.drawable.ic_favorites
                                    serviceFilterView.setPicto(pictoId)
                                    val titleText = serviceFilterView.getContext()
                                        .getString(R.string.profile_saved_articles)
                                    serviceFilterView.setTitle(titleText)
                                    serviceFilterView.setOnClickListener(
                                        MultiClickListener(3, clickHandler, service)
                                    )
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                            // Rows are appended in list order; if a later service throws, the rows
                            // already added stay in the container.
                            profileActivity.binding.rowsContainer.addView(serviceFilterView)
                        } else {
                            val epInfo = id2
                            val resName = rootView.getResources().getResourceName(epInfo)
                            val builder = StringBuilder().append("Missing required view with ID: ").append(resName).toString()
                            // The message names the missing resource, and the throw ends the loop
                            // before this row is added.
                            throw NullPointerException(builder)
                        }
                    } else {
                        val epInfo = id
                        val name = rootView.getResources().getResourceName(epInfo)
                        val builder = StringBuilder().append("Missing required view with ID: ").append(name).toString()
                        throw NullPointerException(builder)
                    }
                }
            }
        }
    }
}
