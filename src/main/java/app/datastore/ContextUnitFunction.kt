/*
 * Acts as a context-to-list function that always returns an empty list; one shared instance lives
 * in the companion.
 */
package app.datastore

import android.content.Context

class ContextUnitFunction : (Context) -> List<T0.c_2<W0.d_2>> {

    override fun invoke(context: Context): List<T0.c_2<W0.d_2>> = listOf()

    companion object {
        val instance = ContextUnitFunction()
    }
}
