/*
 * Immutable playlist record holding an id, a title, an optional image Uri and its audio entries.
 */
package app.lorvatro

import android.net.Uri
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

internal data class Playlist(
    val id: String,
    val title: String,
    val imageUri: Uri?,
    val audios: List<IAudioEntity>
)
