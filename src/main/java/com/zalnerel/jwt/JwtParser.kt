/*
 * Extracts a JWT's payload claims as a Payload and returns null for malformed input. The middle of
 * three dot-separated segments is decoded as base64url text in UTF-8 and then parsed as a JSON
 * object.
 */
package com.zalnerel.jwt

import android.util.Base64
import com.zalnerel.jwt.model.Payload
import java.nio.charset.StandardCharsets
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object JwtParser {
    fun parseToJsonObject(jwtToken: String): Payload? {
        val mainParts = jwtToken.split("\\.".toRegex()).toTypedArray()
        return try {
            // "a.b" or "a.b.c.d" fails here; any decode or JSON error is also caught and printed,
            // and the result is null.
            if (mainParts.size != 3) throw Exception()
            val body = jwtToken.split("\\.".toRegex()).toTypedArray()[1]
            // JWT segments are base64url encoded
            val decoded = String(Base64.decode(body.toByteArray(Charsets.UTF_8), Base64.URL_SAFE), StandardCharsets.UTF_8)
            Json.decodeFromString<JsonObject>(decoded)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.let {
            Payload(it)
        }
    }
}
