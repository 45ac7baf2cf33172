/*
 * Lazily builds one store per delegate the first time the property is read from a Context, then
 * keeps returning it. Double-checked locking is used: the volatile field is read without the lock,
 * then checked again under lock before building from the application context, the produced list, a
 * file provider, the handler and the scope.
 */
package app.datastore

import android.content.Context
import kotlin.reflect.KProperty
import ud.D_2

class PreferencesDataStoreDelegate(
    val name: String,
    val corruptionHandler: U0.b_2<W0.d_2>?,
    val migrationsProducer: (Context) -> List<T0.c_2<W0.d_2>>,
    val scope: D_2
) {

    val lock = Any()

    @Volatile
    var cachedStore: W0.c_2? = null

    operator fun getValue(thisRef: Any, property: KProperty<*>): Any {
        // Throws ClassCastException when the property's owner is not a Context.
        val context = thisRef as Context

        val wrapper = cachedStore
        return wrapper ?: synchronized(lock) {
            if (cachedStore == null) {
                val applicationContext: Context = context.applicationContext

                val migrations = migrationsProducer(applicationContext)
                val storage = T0.s_2(PreferencesFileProvider(applicationContext, this), 1)
                val handler = corruptionHandler ?: U0.a_2<W0.d_2>()
                val initTasks = listOf(T0.d_2(migrations, null))

                cachedStore = W0.c_2(T0.n_2(storage, initTasks, handler, scope))
            }

            cachedStore!!
        }
    }
}
