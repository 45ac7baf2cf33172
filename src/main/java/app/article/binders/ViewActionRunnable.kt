/*
 * Runnable chosen by kind. Kind 0 loads picture p2 into ImageView p1 at the view's current size,
 * passing null when either side is zero or less. Kind 1 hands exception p2 to a handler reached
 * through p1's fields. Any other kind logs completion under the FragmentManager tag when verbose
 * logging is on, then calls c on operation p1.
 */
package app.article.binders

import O1.z_2
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Q_2
import androidx.fragment.app.d_2
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity

class ViewActionRunnable(val kind: Int, val p1: Any?, val p2: Any?) : Runnable {
  override fun run() {
    when (kind) {
      0 ->
        with(p1 as ImageView) {
          val vw = width
          val vh = height
          loadImage(this, if (vw <= 0 || vh <= 0) null else (p2 as PictureEntity).urlWithDimensions(vw.toFloat(), vh.toFloat()))
        }
      1 ->
        with(p1 as z_2) {
          val exception = p2 as Exception
          b.`this$0`.s.g0(exception)
        }
      else -> {
        val operation = p1 as Q_2.c_2
        with(p2 as d_2.g_2) {
          if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Transition for operation $operation has completed")
          operation.c(this)
        }
      }
    }
  }
}
