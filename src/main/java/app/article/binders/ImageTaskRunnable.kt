/*
 * Runnable chosen by kind. Kind 0 loads picture p2 into ImageView p1, sized to the image view held
 * by p3's binding, and any other kind passes p2 and p3 to M_2.j.
 */
package app.article.binders

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.M_2
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.R

class ImageTaskRunnable(val p1: Any?, val p2: Any?, val p3: Any?, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 ->
        with(p1 as ImageView) {
          val image = (p3 as LoginDialog).binding.image as ImageView
          val vw = image.width
          val vh = image.height
          // If the width or height is zero or less, null goes to loadImage instead of a sized URL.
          loadImage(this, if (vw <= 0 || vh <= 0) null else (p2 as PictureEntity).urlWithDimensions(vw.toFloat(), vh.toFloat()), R.drawable.placeholder)
        }
      else ->
        M_2.j(p2 as View, p3 as Rect)
    }
  }
}
