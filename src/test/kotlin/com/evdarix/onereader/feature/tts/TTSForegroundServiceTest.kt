/*
 * Checks the text-to-speech foreground service. A START intent with texts and a title makes it
 * speak each text and post a notification with that title. STOP makes it stop itself, and
 * destroying it shuts the engine down and sets the shared play state to STOPPED. A shadow engine
 * that reports an error while being built checks that a failed engine also ends in STOPPED. The
 * play state is a static value shared across tests, so tearDown puts it back to COMPLETED along
 * with the shadow's recorded engines.
 */
package com.evdarix.onereader.feature.tts

import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.evdarix.onereader.data.article.TextToPlayState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers
import testing.resetProcessSingletons

/** The reader's text-to-speech service reads an article aloud under its media notification. */
@RunWith(RobolectricTestRunner::class)
class TTSForegroundServiceTest {
    @After
    fun tearDown() {
        resetProcessSingletons()
        // Forgets the engines the shadow recorded, so the next test's getLastTextToSpeechInstance
        // returns its own engine.
        ShadowTextToSpeech.reset()
        // textToPlayState outlives each service, so it is reset before the next test.
        TTSForegroundService.textToPlayState.value = TextToPlayState.COMPLETED
    }

    private val texts = arrayListOf("La ville ouvre sa nouvelle médiathèque", "Elle ouvre samedi.")
    /**
     * One intent serves both tests; the STOP intent is a copy with only the action changed.
     */
    private val start = Intent(RuntimeEnvironment.getApplication(), TTSForegroundService::class.java).apply {
        action = "START"
        putStringArrayListExtra("extra_article_text", texts)
        putExtra("extra_article_title", "La ville ouvre sa nouvelle médiathèque")
    }

    @Test
    fun startReadsTheArticleTextsUnderItsNotificationAndStopEndsIt() {
        // create then startCommand hands the START intent to onStartCommand.
        val controller = Robolectric.buildService(TTSForegroundService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        // The engine reports that it is ready, as the device's speech engine does.
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Runs whatever the service posted to the main looper after init, before the spoken texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Both texts are spoken, in order.
        assertEquals(texts, speech.spokenTextList)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("La ville ouvre sa nouvelle médiathèque", notification.extras.getString(Notification.EXTRA_TITLE))

        // STOP goes through onStartCommand directly on the running service, with a new start id.
        service.onStartCommand(Intent(start).setAction("STOP"), 0, 2)
        assertEquals(true, shadowOf(service).isStoppedBySelf)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // The engine is shut down only after the service is destroyed and the looper has run.
        assertEquals(true, speech.isShutdown)
        assertEquals(TextToPlayState.STOPPED, TTSForegroundService.textToPlayState.value)
    }

    /** A speech engine whose service can't be bound: it reports the error while it is being built. */
    @Implements(TextToSpeech::class)
    class UnboundTextToSpeech : ShadowTextToSpeech() {
        /**
         * Robolectric injects the TextToSpeech object this shadow is attached to.
         */
        @RealObject
        private lateinit var speech: TextToSpeech

        @Implementation
        override fun initTts(): Int {
            // The listener is a private framework field, so it is read by reflection.
            ReflectionHelpers.getField<TextToSpeech.OnInitListener>(speech, "mInitListener").onInit(TextToSpeech.ERROR)
            return TextToSpeech.ERROR
        }
    }

    @Test
    @Config(shadows = [UnboundTextToSpeech::class])
    fun anEngineThatFailsWhileItIsBuiltStopsTheReading() {
        Robolectric.buildService(TTSForegroundService::class.java, start).create().startCommand(0, 1)
        // No onInit call is made by hand here: the error was already reported during construction.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TextToPlayState.STOPPED, TTSForegroundService.textToPlayState.value)
    }
}
