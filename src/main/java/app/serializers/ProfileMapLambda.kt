/*
 * Bundles four one-argument callbacks chosen by kind: a serializer lookup for a class, a no-op,
 * rendering a JSON object entry as text, and inflating a two-text binding into a parent view. Any
 * kind above 2 takes the inflation branch.
 */
package app.serializers

import Kd.a_2
import Nd.x0_2
import app.ui.binding2.ConstraintTwoTextBinding
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull
import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.reflect.KClass

class ProfileMapLambda(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        when (kind) {
            0 -> {
                val p = p as KClass<Any>
                (p.serializerOrNull() ?: run {
                    if (x0_2.h(p)) PolymorphicSerializer(p) else null
                })?.let { a_2.d(it) }
            }
            1 -> Unit
            2 -> {
                val p = p as Map.Entry<String, JsonElement>
                val key = p.key
                val value = p.value
                // Writes the key quoted and escaped, then a colon, then the value's toString. For
                // example, name to 5 gives "name":5.
                StringBuilder().apply {
                    printQuoted(key)
                    append(':')
                    append(value)
                }.toString()
            }
            else -> {
                val p = p as ViewGroup
                val self = FavoriteArticlesActivity.DEFAULT_INDEX
                // The parent supplies the inflater's context and is also passed as the parent.
                ConstraintTwoTextBinding.inflate(LayoutInflater.from(p.context), p)
            }
        }
}
