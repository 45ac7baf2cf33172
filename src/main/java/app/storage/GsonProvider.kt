/*
 * Each call returns a fresh Gson; instance is one shared provider.
 */
package app.storage

import com.google.gson.Gson

class GsonProvider : () -> Gson {

    companion object {
        val instance = GsonProvider()
    }

    override fun invoke() = Gson()
}
