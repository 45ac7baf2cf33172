package assets

import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener

/**
 * A page bitmap asked for by a view. The view cancels it by dropping its listener, so a bitmap that
 * arrives later goes nowhere.
 */
class BitmapRequest(var listener: BaseListener<Bitmap>?) : BaseListener<Bitmap> {

    override fun onSuccessListener(result: Bitmap) {
        listener?.onSuccessListener(result)
    }

    override fun onFailure(readerError: ReaderError) {
        listener?.onFailure(readerError)
    }
}
