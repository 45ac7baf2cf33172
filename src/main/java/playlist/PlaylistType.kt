package playlist

import kotlinx.serialization.Serializable

/**
 * Where an audio of the listening queue comes from: the user's own queue, the suggestions, or
 * the playlist that is running.
 */
@Serializable
enum class PlaylistType {
    DEFAULT,
    SUGGESTED,
    RUNNING
}
