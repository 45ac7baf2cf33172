/*
 * Receives the string result of an image request and has Glide load it into the holder's
 * thumbnail, showing the fallback drawable meanwhile and applying the crop or fit transform
 * followed by the rounded corners.
 */
package app.reader.list

import android.content.Context
import app.image.transform.ImageTransformation
import app.image.transform.RoundedCornersTransform
import com.bumptech.glide.Glide
import com.evdarix.onereader.repository.BaseListener

class ImageLoadListener2(
    private val context: Context,
    private val fallbackResource: Int,
    private val transform: ImageTransformation,
    private val cornerTransform: RoundedCornersTransform,
    private val holder:SearchResultViewHolder
) : BaseListener<String> {

    override fun onSuccessListener(result: String) {

            Glide.with(context).load(result)
                .placeholder(fallbackResource)
                .transform(transform, cornerTransform)
                .into(holder.thumbnail)
    }
}
