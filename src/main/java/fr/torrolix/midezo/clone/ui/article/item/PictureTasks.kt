package fr.torrolix.midezo.clone.ui.article.item

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.utils.PictureEntityUtils

/**
 * Picture loads that the article view holders post to their image view: once laid out, the view's
 * size picks the picture's url; a view with no size yet loads nothing.
 */
private fun ImageView.pictureUrl(picture: PictureEntity): String? =
    with(PictureEntityUtils) { picture.getUrlSafely(width, height) }

private fun ImageView.loadPicture(picture: PictureEntity) {
    pictureUrl(picture)?.let { Glide.with(this).load(it).into(this) }
}

class SponsorPictureTask(private val view: ImageView, private val picture: PictureEntity, val holder: RecyclerView.ViewHolder) : Runnable {
    override fun run() = view.loadPicture(picture)
}

class SponsorIconPictureTask(private val view: ImageView, private val picture: PictureEntity, val holder: RecyclerView.ViewHolder) : Runnable {
    override fun run() = view.loadPicture(picture)
}

class LogoPictureTask(val kind: Int, private val view: ImageView, private val picture: PictureEntity) : Runnable {
    override fun run() = view.loadPicture(picture)
}

/** Sets the picture as the view's background (the holder clears that background when there is none). */
class BackgroundPictureTask(val kind: Int, private val view: ImageView, private val picture: PictureEntity) : Runnable {
    override fun run() {
        val url = view.pictureUrl(picture) ?: return
        Glide.with(view).load(url).into(object : CustomViewTarget<ImageView, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.background = errorDrawable
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        })
    }
}
