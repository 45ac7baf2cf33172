/*
 * Writes a string-keyed map as a JSON array of two-element [key, value] arrays in the map's
 * iteration order, so {"a": 1} becomes [["a", 1]].
 */
package com.galrerel.compass.core.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PingDataVarsSerializer: JsonSerializer<MutableMap<String,Any?>> {

    override fun serialize(
        src: MutableMap<String, Any?>,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonArray = JsonArray(src.size)
        src.forEach { (key, value) ->
            if(key !is String){
                return@forEach
            }
            val subArray = JsonArray(2).apply {
                add(key)
                // Without a context the value falls back to a JSON string, so a null value becomes
                // the text "null" and 1 becomes "1".
                val tree = context?.serialize(value) ?: JsonPrimitive(value.toString())
                add(tree)
            }
            jsonArray.add(subArray)
        }
        return jsonArray
    }
}
