/*
 * Keeps request parameters in a mutable copy of the given map, so the caller's map is never
 * changed.
 */
package app.request

class RequestParams(params: Map<String, String?>) {
    val params : MutableMap<String, String?>

    init {
        this.params = params.toMutableMap()
    }

    fun put(key: String, value: String?) {
        // A null value removes the key instead of storing null.
        if (value == null) {
            params.remove(key)
        } else {
            params[key] = value
        }
    }

    fun putClientId() {
        this.put("client_id", "YOUR_CLIENT_ID")
    }

    companion object Builder {
        /**
         * LinkedHashMap keeps parameters in insertion order.
         */
        fun create(): RequestParams = RequestParams(LinkedHashMap())
    }

}
