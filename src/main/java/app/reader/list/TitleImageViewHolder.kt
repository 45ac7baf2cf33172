/*
 * Holds a row whose title and image views are found lazily on first access, along with an optional
 * pending BitmapRequest.
 */
package app.reader.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import image.BitmapRequest

class TitleImageViewHolder(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView by lazy {
        rootView.findViewById(R.id.title)
    }

    private val imageView: ImageView by lazy {
        rootView.findViewById(R.id.loadedImage)
    }

    var pendingRequest: BitmapRequest? = null

    fun getImageView(): ImageView = imageView

    /**
     * Clears the pending request's target but keeps the reference to the request itself.
     */
    fun clearPending() {
        pendingRequest?.target = null
    }
}
