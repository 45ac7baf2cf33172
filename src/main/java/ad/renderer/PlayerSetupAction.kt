/*
 * Builds the ExoPlayer instance behind a MelsadexPlayerComponent and, under another action code,
 * reads a user name from a Url. For action 0 it checks the mime type, wires an HTTP data source
 * carrying the shared user agent into a progressive media source, sets strict track-selection
 * options, builds the player and stores it on the DynamicExoPlayer. The build happens only while
 * no player exists, but startPlayback runs on every call.
 */
package ad.renderer

import app.callbacks.DispatchAdapter
import android.net.Uri
import com.google.common.collect.o_2
import datasource.ContentSource
import datasource.HttpSource
import exo.ExoBuilder
import exo.TrackListener
import extractors.ExtractorsProvider
import network.Url
import sources.ProgressiveSource
import tracks.TrackController
import tv.melsadex.android.exoplayer2.l_2
import tv.melsadex.android.exoplayer2.m_2
import tv.melsadex.android.exoplayer2.v_2
import utils.PlayerUtils
import java.util.Collections

// Action 0 creates the player of a MelsadexPlayerComponent if needed and starts playback;
// any other action returns the user name part of a Url.
internal class PlayerSetupAction(val target: Any, val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val player = (target as MelsadexPlayerComponent).exoPlayer
                // An existing player is kept as is; only startPlayback runs again.
                if (player.player == null) {
                    PlayerUtils.ensureUserAgent(player.context)
                    val userAgent = PlayerUtils.userAgent
                    val mimeType = player.mediaInfo.mimeType
                    // Only MP4 and WebM are accepted; anything else, including a null mime type,
                    // throws before any player object is created.
                    if (mimeType != "video/mp4" && mimeType != "video/webm") {
                        throw IllegalStateException("Unsupported mimeType: " + player.mediaInfo.mimeType)
                    }
                    val httpFactory = HttpSource.Factory()
                    httpFactory.userAgent = userAgent
                    // Requests go through ContentSource, which gets the context and the HTTP
                    // factory that carries the user agent.
                    val dataSourceFactory = ContentSource.Factory(player.context, httpFactory)
                    val mediaUrl = player.mediaInfo.url
                    // A null URL becomes an empty Uri instead of failing here.
                    val mediaUri = if (mediaUrl == null) Uri.parse("") else Uri.parse(mediaUrl)
                    val clippingBuilder = l_2.a_2.a_3()
                    var playbackProperties: l_2.f_2? = null
                    if (mediaUri != null) {
                        playbackProperties = l_2.f_2(mediaUri, null, Collections.emptyList(), o_2.e)
                    }
                    val mediaItem = l_2(
                        "",
                        l_2.b_2(clippingBuilder),
                        playbackProperties,
                        l_2.d_2(
                            -9223372036854775807L,
                            -9223372036854775807L,
                            -9223372036854775807L,
                            -3.4028235E38f,
                            -3.4028235E38f
                        ),
                        m_2.G
                    )
                    val extractorsProvider = ExtractorsProvider()
                    val extractorFactory = DispatchAdapter(extractorsProvider, 4)
                    val loadErrorPolicy = tv.melsadex.android.exoplayer2.upstream.a_2()
                    player.mediaSource = ProgressiveSource(
                        mediaItem,
                        dataSourceFactory,
                        extractorFactory,
                        tv.melsadex.android.exoplayer2.drm.c_2.a,
                        loadErrorPolicy
                    )
                    val optionsBuilder = TrackController.OptionsBuilder(player.context)
                    optionsBuilder.strict = true
                    val trackController = TrackController(player.context)
                    val options = TrackController.Options(optionsBuilder)
                    // getAndSet swaps in the new options, and the invalidation listener is
                    // signalled only when the old options are not equal to the new ones.
                    if (trackController.options.getAndSet(options) != options) {
                        val invalidationListener = trackController.invalidationListener
                        if (invalidationListener != null) {
                            invalidationListener.h.f(10)
                        }
                    }
                    val builder = ExoBuilder(player.context)
                    // checkState rejects a builder that has already been built; built is set just
                    // before v_2 is constructed from it.
                    PlayerUtils.checkState(!builder.built)
                    builder.trackSelector = TrackListener(trackController)
                    PlayerUtils.checkState(!builder.built)
                    builder.built = true
                    val newPlayer = v_2(builder)
                    // player is added to newPlayer.e and passed to newPlayer.d.f, and its
                    // startPosition goes to k together with the result of p().
                    newPlayer.e.add(player)
                    newPlayer.d.f(player)
                    val startPosition = player.startPosition
                    newPlayer.k(newPlayer.p(), startPosition)
                    // Stored last, so the null check above sees a player only after it is fully
                    // set up.
                    player.player = newPlayer
                }
                player.startPlayback()
                return Unit
            }
            else -> {
                val url = target as Url
                val username = url.username
                // A null user name gives null and an empty one gives the empty string.
                return if (username == null) {
                    null
                } else if (username.length != 0) {
                    val start = url.scheme.name.length + 3
                    val delimiters = charArrayOf(':', '@')
                    val text = url.url
                    text.substring(start, text.indexOfAny(delimiters, start, false))
                } else {
                    ""
                }
            }
        }
    }
}
