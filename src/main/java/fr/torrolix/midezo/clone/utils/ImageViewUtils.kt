package fr.torrolix.midezo.clone.utils

import android.widget.ImageView
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.midezo.kmm.logic.IconResource
import fr.torrolix.midezo.clone.R

object ImageViewUtils {
    /** Shows the drawable of a topic's icon (paid or free). */
    fun setIconFromMideZoKit(imageView: ImageView, icon: IconResource) {
        imageView.setImageResource(
            when (icon) {
                IconResource.ICON_PAID -> R.drawable.ic_paid
                IconResource.ICON_FREE -> R.drawable.ic_free
            }
        )
    }

    /** Loads the url into the view (a null url clears it), with corners rounded by the radius dimen when given. */
    fun loadAndSetImage(imageView: ImageView, imageUrl: String?, @DimenRes radiusSize: Int? = null) {
        val request = Glide.with(imageView).load(imageUrl)
        (radiusSize?.let {
            request.transform(CenterCrop(), RoundedCorners(imageView.resources.getDimensionPixelSize(it)))
        } ?: request).into(imageView)
    }

    fun ImageView.loadAndSetImage(imageUrl: String?) = loadAndSetImage(this, imageUrl)
}
