/*
 * Gson model of the reply's result object; search reads value and never messages.
 */
package com.evdarix.reader.search.model

import com.google.gson.annotations.SerializedName

data class ApiV4SearchResponseResult(
    @SerializedName("messages")
    val messages: List<String>,
    @SerializedName("value")
    val value: ApiV4SearchResponseResultValue
)
