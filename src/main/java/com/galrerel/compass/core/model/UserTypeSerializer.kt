/*
 * Writes a PageTechnology as a bare JSON string made from the toString text of its value, not as
 * an object, and ignores the context.
 */
package com.galrerel.compass.core.model

import app.session.PageTechnology
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UserTypeSerializer:JsonSerializer<PageTechnology> {
    override fun serialize(
        src: PageTechnology,
        typeOfSrc: Type,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src.value.toString())
    }

}
