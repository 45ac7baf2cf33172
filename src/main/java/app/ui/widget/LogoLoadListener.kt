package app.ui.widget

import P4.g_2
import Q4.h_2
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/**
 * Standalone load listener that swaps the title for the logo on success.
 */
class LogoLoadListener(val binding: OrToolbarBinding) : g_2<Drawable> {
    /**
     * Failure leaves the title and logo visibility unchanged, unlike the inline listener in
     * bindToolbar.
     */
    override fun d(e: GlideException?, target: h_2<Drawable>): Boolean {

        return false
    }

    override fun e(
        resource: Drawable?,
        model: Any,
        dataSource: x4.a_2
    ): Boolean {
        binding.title.hide()
        binding.logoImage.show()
        return false
    }
}
