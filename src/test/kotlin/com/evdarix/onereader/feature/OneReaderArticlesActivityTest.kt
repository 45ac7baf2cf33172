/*
 * Opens the articles activity on the example publication at position 1. It checks that the article
 * at that position appears and that the container holds the articles fragment. The reader activity
 * is built first only to serve as the context for the data source and the intent, and its licence
 * dialog is dismissed.
 */
package com.evdarix.onereader.feature

import app.article.view2.ArticlesFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.resetProcessSingletons
import testing.settle
import java.io.File

/** The reader's articles screen, opened at a position on the example publication. */
@RunWith(RobolectricTestRunner::class)
class OneReaderArticlesActivityTest {
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theArticlesScreenOpensOnTheArticleAtTheGivenPosition() {
        val source = XmlPdfReaderDataSource(ReaderSettings())
        // Behind the reader screen's licence refusal, where a licensed reader opens its articles.
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java).setup().get()
        // The ?. lets the test go on whether or not a dialog is showing.
        ShadowDialog.getLatestDialog()?.dismiss()
        source.init(reader, File("stubs/content-example/kiosk/files/p1").absolutePath)
        // Tutorials are turned off in these settings; the final 1 is the position the screen opens
        // at.
        val intent = OneReaderArticlesActivity.newIntent(reader, ReaderSettings(showReaderTutorials = false), source, null, 1)

        val activity = Robolectric.buildActivity(OneReaderArticlesActivity::class.java, intent).setup().get()
        // Waits until some shown text contains the title; settle returns those texts for the
        // assertion below.
        val shown = settle(activity) { texts -> texts.any { "Le club local remporte la finale" in it } }
        assertTrue(shown.toString(), shown.any { "Le club local remporte la finale" in it })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ArticlesFragment)
    }
}
