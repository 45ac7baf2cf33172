package assets

import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnUiThread

/**
 * A page bitmap asked for by a view (the views call it their UI cancellable task): the result
 * reaches the listener on the main thread. The view cancels it by dropping its listener, so a
 * bitmap that arrives later goes nowhere.
 */
class BitmapRequest(var listener: BaseListener<Bitmap>?) : BaseListener<Bitmap> {

    override fun onSuccessListener(result: Bitmap) {
        runOnUiThread { listener?.onSuccessListener(result) }
    }

    override fun onFailure(readerError: ReaderError) {
        runOnUiThread { listener?.onFailure(readerError) }
    }
}
