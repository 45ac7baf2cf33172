/*
 * Gson model for the top-level JSON-RPC reply of the search call, of which search reads only
 * result.
 */
package com.evdarix.reader.search.model

import com.google.gson.annotations.SerializedName

data class ApiV4SearchResponse(
    @SerializedName("jsonrpc")
    val jsonrpc: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("result")
    val result: ApiV4SearchResponseResult
)
