/*
 * Receives the loaded cover bitmap and stores it on the fragment. It shows the bitmap, or rebuilds
 * the views through setupViews when none arrived. In both cases it then applies the landscape-only
 * orientation setting and resumes the activity's postponed enter transition.
 */
package reader.ui

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView

internal class PageBitmapLoadedHandler(
    private val fragment: ReaderFragment,
    private val imageView: AppCompatImageView
) : Function2<
        Bitmap?,
        Boolean,
        Unit> {
    override fun invoke(bitmap: Bitmap?, fallback: Boolean) {
        fragment.coverBitmap = bitmap
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        } else {
            fragment.setupViews()
        }
        if (fragment.readerSession?.readerSettings?.isLandscapeOnly == true) {
            fragment.activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        fragment.activity?.startPostponedEnterTransition()
    }
}
