/*
 * Parses an AudioEntity's url_ string into a new java.net.URL on every read.
 */
package com.midezo.kmm.logic.media

import java.net.URL

val AudioEntity.url: URL
    get() {
        return URL(url_)
    }
