/*
 * Wraps a decoded JWT payload and exposes the registered claims with fallbacks, where a missing
 * string claim reads as "" and a missing time claim reads as 0.
 */
package com.zalnerel.jwt.model

import com.zalnerel.jwt.safeGet
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

data class Payload(private val jsonObject: JsonObject) {
    /**
     * A missing key yields the converted default, so payload["role", "none"] returns the primitive
     * "none".
     */
    operator fun get(key: String, defaultValue: Any): JsonElement = jsonObject.safeGet(key, defaultValue)

    val iss: String
        get() = jsonObject.safeGet("iss", "").jsonPrimitive.content  // 발급자 (issuer)

    val sub: String
        get() = jsonObject.safeGet("sub", "").jsonPrimitive.content  // 주제 (subject)

    val aud: String
        get() = jsonObject.safeGet("aud", "").jsonPrimitive.content  // 수신자 (audience)

    val exp: Long
        get() = jsonObject.safeGet("exp", 0).jsonPrimitive.long // 만료 시간 (expiration time)

    val nbf: Long
        get() = jsonObject.safeGet("nbf", 0).jsonPrimitive.long // Not before

    val iat: Long
        get() = jsonObject.safeGet("iat", 0).jsonPrimitive.long // 발급 시간 (issued_at)

    val jti: String
        get() = jsonObject.safeGet("jti", "").jsonPrimitive.content  // JWT id
}
