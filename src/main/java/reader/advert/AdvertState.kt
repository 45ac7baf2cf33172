/*
 * Lists the states the advert screen moves through. The fragment loads the Starting bitmap, draws
 * InProgress, and dismisses on Error or Closed.
 */
package reader.advert

import android.graphics.Bitmap
import com.evdarix.onereader.data.error.ReaderError

sealed interface AdvertState {
    data class Starting(val bitmap: Bitmap) : AdvertState
    data class InProgress(val progress: Int, val remaining: Int) : AdvertState
    data class Error(val readerError: ReaderError) : AdvertState
    object Closed : AdvertState
}
