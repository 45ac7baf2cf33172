/*
 * Glide listener for the toolbar logo that swaps the text title for the logo image once a drawable
 * has loaded.
 */
package app.ui.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class LogoLoadListener(val binding: OrToolbarBinding) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {

        // Returning false lets Glide go on with its normal failure handling, and no view
        // visibility is changed here.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        binding.title.hide()
        binding.logoImage.show()
        // Returning false still lets Glide put the drawable into its target itself.
        return false
    }
}
