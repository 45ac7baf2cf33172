package fr.torrolix.midezo.clone.utils

import android.widget.ImageView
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
}
