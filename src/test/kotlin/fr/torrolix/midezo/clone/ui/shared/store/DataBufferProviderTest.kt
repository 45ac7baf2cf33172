/*
 * Checks that clearing a key makes the next getOrCreateBuffer for that key read empty; the
 * teardown clears every buffer between tests.
 */
package fr.torrolix.midezo.clone.ui.shared.store

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class DataBufferProviderTest {

    @After
    fun tearDown() = DataBufferProvider.clearAll()

    @Test
    fun clearingAKeyDeletesTheBufferGetOrCreateBufferGaveForIt() {
        DataBufferProvider.getOrCreateBuffer<String>(key = "news").store(listOf("a"))
        DataBufferProvider.clear<String>("news")
        assertEquals(emptyList<String>(), DataBufferProvider.getOrCreateBuffer<String>(key = "news").readAsCopy())
    }
}
