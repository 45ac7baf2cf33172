/*
 * Groups five lists of image-loading components. Builder starts empty or copies another registry's
 * lists into its own ArrayLists and takes additions, and build creates a fresh registry without
 * touching the source registry's lists.
 */
package app.imageloader

class ComponentRegistry(
    interceptors: List<F3.h_2> = emptyList(),
    fetcherFactories: List<Pair<H3.d_2<*, *>, Class<*>>> = emptyList(),
    keyers: List<Pair<G3.b_2<*>, Class<*>>> = emptyList(),
    decoderFactories: List<Pair<E3.i_2.a_2<*>, Class<*>>> = emptyList(),
    keyerFactories: List<C3.k_2.a_2> = emptyList()
) {
    val interceptors: List<F3.h_2> = interceptors
    val fetchers: List<Pair<H3.d_2<*, *>, Class<*>>> = fetcherFactories
    /**
     * The constructor parameter keyers is stored here as mappers, and keyerFactories below as
     * keyers; build passes them back under those names.
     */
    val mappers: List<Pair<G3.b_2<*>, Class<*>>> = keyers
    val decoders: List<Pair<E3.i_2.a_2<*>, Class<*>>> = decoderFactories
    val keyers: List<C3.k_2.a_2> = keyerFactories

    class Builder {
        val interceptors = ArrayList<F3.h_2>()
        val fetchers = ArrayList<Pair<H3.d_2<*, *>, Class<*>>>()
        val mappers = ArrayList<Pair<G3.b_2<*>, Class<*>>>()
        val decoders = ArrayList<Pair<E3.i_2.a_2<*>, Class<*>>>()
        val keyers = ArrayList<C3.k_2.a_2>()

        constructor()

        constructor(registry: ComponentRegistry) {
            interceptors += registry.interceptors
            fetchers += registry.fetchers
            mappers += registry.mappers
            decoders += registry.decoders
            keyers += registry.keyers
        }

        /**
         * Each list goes through O3.b_2.a before the new registry is created.
         */
        fun build() = ComponentRegistry(
            interceptors = O3.b_2.a(interceptors),
            fetcherFactories = O3.b_2.a(fetchers),
            keyers = O3.b_2.a(mappers),
            decoderFactories = O3.b_2.a(decoders),
            keyerFactories = O3.b_2.a(keyers)
        )

        /**
         * Only fetchers and decoders have add methods; the other Builder lists are changed through
         * their public ArrayLists.
         */
        fun addFetcher(fetcher: H3.d_2<*, *>, type: Class<*>) {
            fetchers.add(fetcher to type)
        }

        fun addDecoder(decoder: E3.i_2.a_2<*>, type: Class<*>) {
            decoders.add(decoder to type)
        }
    }
}
