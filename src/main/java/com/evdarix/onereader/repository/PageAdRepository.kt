package com.evdarix.onereader.repository

/**
 * Where the reader keeps whether a product's page ad was shown.
 */
interface PageAdRepository {
    var didPresentPageAd: Boolean
}
