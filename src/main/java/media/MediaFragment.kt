/*
 * Builds its view in code: a black, clickable frame holding a VideoView with an anchored
 * MediaController. Playback starts once the media is prepared and stops when the view is torn
 * down. mediaUri and isVideo are read only in onCreateView, so they must be set before the view is
 * created; later changes take effect only at the next view creation.
 */
package media

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment

/**
 * Plays a page's video or audio box (mediaUri) over the reader, with the platform's media
 * controls; an audio box has no picture, so its controls stay shown.
 */
class MediaFragment : Fragment() {

    var mediaUri: Uri? = null

    var isVideo = false

    private var videoView: VideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val player = VideoView(context)
        val controller = MediaController(context)
        controller.setAnchorView(player)
        player.setMediaController(controller)
        player.setOnPreparedListener {
            player.start()
            // A timeout of 0 keeps the controls up until hide is called.
            if (!isVideo) controller.show(0)
        }
        mediaUri?.let { player.setVideoURI(it) }
        videoView = player
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            // Taking clicks keeps touches from reaching the reader below.
            isClickable = true
            addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view goes away while the fragment may live on, so playback is stopped and the
        // reference is dropped here.
        videoView?.stopPlayback()
        videoView = null
    }
}
