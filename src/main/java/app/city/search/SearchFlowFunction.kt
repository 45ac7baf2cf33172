/*
 * Runs one topic search for the stored query, maps the result with AudioResultMapper and emits it
 * into a collector supplied by the caller.
 */
package app.city.search

import app.audio.AudioResultMapper
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.city.CityManager
import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.coroutines.flow.FlowCollector

class SearchFlowFunction(private val cityManager: CityManager,
                         private val query: String){

    suspend operator fun invoke(flowCollector: FlowCollector<ResultWrapper<List<TopicEntity>>>){
        // A result that is not a DataResultDTO throws ClassCastException here instead of being
        // emitted.
        val searchResult = cityManager.dataSource.searchTopics(query)as ResultDTO.DataResultDTO
        val data =  searchResult.mapData(AudioResultMapper(1))
        // Exactly one value is emitted per invocation.
        flowCollector.emit(data)
    }
}
