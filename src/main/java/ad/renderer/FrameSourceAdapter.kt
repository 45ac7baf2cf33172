/*
 * Gives EndscreenView the player's current TextureView frame, or null without a TextureView.
 */
package ad.renderer

import android.graphics.Bitmap
import player.DynamicExoPlayer

internal class FrameSourceAdapter(
    val player: DynamicExoPlayer
) : EndscreenView.FrameSource {

    override val bitmap: Bitmap?
        get() = player.textureView?.bitmap
}
