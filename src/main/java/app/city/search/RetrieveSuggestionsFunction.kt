/*
 * Fetches city suggestions and maps them into topics with ChatTopicMapper.
 */
package app.city.search

import app.chat.ChatTopicMapper
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.logic.city.CityManager

class RetrieveSuggestionsFunction(private val cityManager: CityManager){

    /**
     * The cast throws ClassCastException when the data source returns anything but a
     * DataResultDTO.
     */
    suspend operator fun invoke() =
        (cityManager.dataSource.fetchCitySuggestions() as ResultDTO.DataResultDTO)
            .mapData(ChatTopicMapper(cityManager, 1))


}
