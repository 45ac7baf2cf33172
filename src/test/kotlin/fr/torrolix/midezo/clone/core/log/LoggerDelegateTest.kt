/*
 * Builds an ArticleDetailsDTO with two CTA blocks, converts it with get() and compares the
 * Crashlytics recorded list before and after.
 */
package fr.torrolix.midezo.clone.core.log

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.midezo.kmm.data.article.ArticleBlockDTO
import com.midezo.kmm.data.article.ArticleDetailsDTO
import com.midezo.kmm.exception.DataIntegrityException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons

/** The application's logger reports data errors to crash reporting; other parse failures are only logged. */
@RunWith(RobolectricTestRunner::class)
class LoggerDelegateTest {
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun anUnknownValueInAnArticleIsReportedAndAMissingOneIsNot() {
        // The list can already hold entries from earlier work, so only what this conversion adds
        // is counted.
        val before = Firebase.crashlytics.recorded.size
        // One block has an unknown ctaType and one has none. Both are expected to be dropped, but
        // only the unknown value reports one DataIntegrityException.
        val article = ArticleDetailsDTO(
            id = "a9", title = "Titre", creationDate = "2026-12-14T07:30:00Z",
            blocks = listOf(ArticleBlockDTO.Cta(ctaType = "hologram"), ArticleBlockDTO.Cta(ctaType = null)),
        ).get()

        assertEquals(emptyList<Any>(), article.blocks)
        val reported = Firebase.crashlytics.recorded.drop(before)
        // The recorded list is the failure message, so a mismatch shows what was reported.
        assertEquals(reported.toString(), 1, reported.size)
        assertTrue(reported.single() is DataIntegrityException)
    }
}
