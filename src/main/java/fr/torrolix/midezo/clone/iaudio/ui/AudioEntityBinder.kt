/*
 * Takes each audio entity emitted by the flow that the play activity collects, and writes its
 * title, duration, link, article link and cover into that activity's views. The same views are
 * rewritten on every emission. So each optional field either sets or clears its listener and
 * visibility, which keeps nothing from an earlier entity on screen. A null emission leaves the
 * views as they are.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.view.View
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.FlowCollector

internal class AudioEntityBinder(private val activity: IAudioPlayActivity) : FlowCollector<IAudioEntity?> {

    override suspend fun emit(value: IAudioEntity?) {
        value?.run {
            activity.binding.titleText.text = this.title
            // The result is a leading space, then minutes and seconds padded to two digits. For
            // example, 125 s gives " 02:05" and 3725 s gives " 62:05", because minutes are not
            // capped at hours.
            val format = String.format("%c%02d:%02d", ' ', durationInS / 60, durationInS % 60)
            activity.binding.durationText.text = format
            val link = this.link
            activity.binding.linkText.visibility = if (link != null) View.VISIBLE else View.GONE
            if (link != null) {
                activity.binding.linkText.text = link.text
                activity.binding.linkText.setOnClickListener { activity.playUrl(link.url) }
            }
            val articleUrl = this.articleUrl
            if (articleUrl != null && !articleUrl.isBlank()) {
                activity.binding.titleText.setOnClickListener { activity.playUrl(articleUrl) }
                activity.binding.articleImage.visibility = View.VISIBLE
                activity.binding.articleImage.setOnClickListener { activity.playUrl(articleUrl) }
            } else {
                activity.binding.titleText.setOnClickListener {}
                activity.binding.articleImage.visibility = View.INVISIBLE
                activity.binding.articleImage.setOnClickListener {}
            }
            // The placeholder is set first so the previous cover never lingers while Glide loads.
            // If imageUrl is null, the placeholder stays.
            activity.binding.coverImage.setImageResource(this.imagePlaceholderResId)
            this.imageUrl?.run {
                Glide.with(activity).load(this).into(activity.binding.coverImage)
            }
        }
    }
}
