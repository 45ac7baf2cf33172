/*
 * Holds four shared serializer caches that are built once, when the object is first used. A single
 * flag picks the t_2/u_2 or the y_2/z_2 variants for all four fields together. The one-argument
 * caches wrap class lookups, and the two-argument ones wrap lookups that also take type arguments.
 */
package app.serializers

import Nd.L0_2
import Nd.o_2
import Nd.t_2
import Nd.u_2
import Nd.w0_2
import Nd.y_2
import Nd.z_2

public object Serializers {
    // Chooses which cache implementation backs every field below.
    private val useLazy = o_2.a

    @JvmField
    public val storyListSerializer: L0_2<out Any> = if (useLazy) {
        t_2(StoryParseLambda(0))
    } else {
        y_2(StoryParseLambda(0))
    }

    @JvmField
    public val jsonEntrySerializer: L0_2<Any> = if (useLazy) {
        t_2(ProfileMapLambda(0))
    } else {
        y_2(ProfileMapLambda(0))
    }

    @JvmField
    public val typeSerializer: w0_2<out Any> = if (useLazy) {
        u_2(TypeFilterLambda(0))
    } else {
        z_2(TypeFilterLambda(0))
    }

    @JvmField
    public val nullableTypeSerializer: w0_2<Any> = if (useLazy) {
        u_2(TypeResolveLambda())
    } else {
        z_2(TypeResolveLambda())
    }
}
