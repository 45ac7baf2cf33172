/*
 * Rebuilds a Ready state for every entry in the publications directory. Each uses the entry's name
 * for both title fields and today's date.
 */
package app.reader.pdf

import android.net.Uri
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.getAndUpdate

internal suspend fun EvdarixViewModel.reloadAllReadyPublications() {
    val readyItems = publicationsDirectory().listFiles()?.map {
        PublicationState.Ready(
            MagazinePublicationEntity(it.name, it.name, null, LocalDate.now(), null),
            Uri.fromFile(it)
        )
    }

    // If the directory listing returns null, the state is left unchanged.
    readyItems?.also {
        // All earlier Ready states are replaced, other states follow, and the titles join the done
        // set.
        publicationsState.getAndUpdate { (emitted, doneDownloads) ->
            Pair(
                readyItems + emitted.filterNot { i -> i is PublicationState.Ready },
                doneDownloads + readyItems.map { r -> r.publication.title }
            )
        }
    }
}
