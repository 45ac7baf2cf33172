package app.audio

import com.midezo.kmm.data.audio.PodcastDTO

class SuggestionFilter(
    val excludedIds: ArrayList<String>,
    val skippedIds: ArrayList<String>,
    val currentId: String
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        val items = (result as List<PodcastDTO>?)?.map { dto -> dto.get() } ?: emptyList()
        val filtered = items.filter { entity ->
            val id = entity.id
            !skippedIds.contains(id) && !excludedIds.contains(id) && id != currentId
        }
        // Caps the list at ten minus the excluded count, e.g. 3 excluded allows 7; exactly 10
        // gives empty, more makes take throw.
        return filtered.take(10 - excludedIds.size)
    }
}
