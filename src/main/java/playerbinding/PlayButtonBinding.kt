package playerbinding

import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/**
 * The audio player view's play/pause icon: the ImageView is the whole binding.
 */
class PlayButtonBinding(val playButton: ImageView) : ViewBinding {
    override fun getRoot(): ImageView = playButton
}
