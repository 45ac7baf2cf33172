package callbacks

import android.graphics.Bitmap
import app.zalnolix.TwoPageViewHolder
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/**
 * A facing pair's thumbnail request: the thumbnail's own listener shows the bitmap; a failure goes
 * to the holder's error callback.
 */
class TwoPageCallback(private val holder: TwoPageViewHolder) : BaseListener<Bitmap> {
    override fun onSuccessListener(result: Bitmap) {
    }

    override fun onFailure(readerError: ReaderError) {
        holder.onFailure(readerError)
    }
}
